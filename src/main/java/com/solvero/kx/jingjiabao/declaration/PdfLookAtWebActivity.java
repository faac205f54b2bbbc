/*
 * The file name arrives in the EasyOpen params under EXTRA_FILE_NAME and names both the asset and
 * its copy. An empty name, or a copy that is missing or zero bytes long, ends in a toast instead
 * of the viewer, and finish runs on every path.
 */
package com.solvero.kx.jingjiabao.declaration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;

import java.io.File;

/**
 * 查看 assets 中的声明 pdf (服务协议/隐私政策).
 * 把 assets 里的文件复制到声明 pdf 目录, 再交给 pdf 查看页面打开, 本页随即关闭.
 */
@EasyOpenAnn(activityTitle = "PDF文档查看", paramsKey = PdfLookAtWebActivity.EXTRA_FILE_NAME)
public class PdfLookAtWebActivity extends BaseActivity {

    /**
     * Also the paramsKey of the EasyOpenAnn annotation, so EasyOpen callers and this screen use
     * the same key.
     */
    public static final String EXTRA_FILE_NAME = "extra_file_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EasyParams easyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);

        String fileName = easyParams.getString(EXTRA_FILE_NAME);
        if (TextUtils.isEmpty(fileName)) {
            Toast.s("文件不存在");
            finish();
            return;
        }

        // The result is checked on disk afterwards, so a copy that came out empty counts as a
        // missing file.
        File file = PdfUtils.getFromAssets(thisActivity(), fileName, new File(PdfUtils.getDeclarationPdfDir(), fileName));
        if (file.exists() && file.length() > 0) {
            startMuPDFActivity(file.getAbsolutePath());
        } else {
            Toast.s("文件不存在");
        }
        finish();
    }

    private void startMuPDFActivity(String path) {
        Intent intent = new Intent(thisActivity(), DocumentActivity.class);
        // NEW_DOCUMENT opens the viewer as its own task entry in recents, and the file URI goes in
        // the data field with ACTION_VIEW.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(path)));
        startActivity(intent);
    }
}
