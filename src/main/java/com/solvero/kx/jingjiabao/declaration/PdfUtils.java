/*
 * Lazily resolves and creates the directories for PDF files under the app's file directory, and
 * copies bundled PDF assets such as the service agreement and privacy policy into a target file.
 * The directory File objects are cached in static fields, and the synchronized getters create the
 * directories on disk whenever they are missing. SAVE_PATH is computed while the class initializes
 * by calling getPdfDir, so FileUtil.getAppFileDir must already work when this class is first used.
 */
package com.solvero.kx.jingjiabao.declaration;

import android.content.Context;

import com.solvero.appbase.util.storage.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfUtils {
    /**
     * pdf文件夹
     */
    public static final String DIR_PDF = "pdfFile";


    /**
     * 声明 pdf文件夹
     */
    private static final String DECLARATION_DIR_PDF = DIR_PDF + File.separator + "declaration_pdf";


    /**
     * pdf文件
     */
    private static File mPdfFileDir;

    /**
     * 声明 pdf文件
     */
    private static File mDeclarationPdfFileDir;

    /**
     * 服务协议
     */
    public static final String PDF_01 = "kxServicesAgreement.pdf";
    public static final String PDF_TITLE_01 = "服务协议";

    /**
     * 隐私政策
     */
    public static final String PDF_02 = "kxPrivacy.pdf";
    public static final String PDF_TITLE_02 = "隐私政策";

    /**
     * pdf所在目的的地址
     */
    public static final String SAVE_PATH = getPdfDir().getAbsolutePath();

    /**
     * The directory is re-created if it disappears between calls; the result of mkdirs is ignored,
     * so a failure to create it is not reported.
     */
    public static synchronized File getPdfDir() {
        if (mPdfFileDir == null) {
            mPdfFileDir = new File(FileUtil.getAppFileDir(), DIR_PDF);
        }
        if (!mPdfFileDir.exists()) {
            mPdfFileDir.mkdirs();
        }
        return mPdfFileDir;
    }

    /**
     * 声明pdf 地址
     *
     * @return
     */
    public static synchronized File getDeclarationPdfDir() {
        if (mDeclarationPdfFileDir == null) {
            // Resolves to the app file directory followed by pdfFile/declaration_pdf, with the
            // same create-if-missing behaviour as getPdfDir.
            mDeclarationPdfFileDir = new File(FileUtil.getAppFileDir().getAbsolutePath()+File.separator+DECLARATION_DIR_PDF);
        }
        if (!mDeclarationPdfFileDir.exists()) {
            mDeclarationPdfFileDir.mkdirs();
        }
        return mDeclarationPdfFileDir;
    }

    /**
     * 将assets中的pdf文件复制到目标文件
     *
     * @param context  上下文
     * @param fileName pdf文件名
     * @param file     目标文件
     */
    public static File getFromAssets(Context context, String fileName, File file) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            outputStream = new FileOutputStream(file);

            // The asset is copied in chunks until the end of the stream is reached.
            byte[] buffer = new byte[8192];
            int lenght;
            // read returns -1 only at end of stream, and only the bytes actually read are written,
            // so a final partial chunk is copied exactly.
            while ((lenght = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, lenght);
            }
            inputStream.close();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy removes the partially written file, so no truncated PDF is left
            // behind.
            file.delete();
        } finally {
            // The streams are closed again here so they are also released when an exception
            // skipped the closes above, and errors from these second closes are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return file;
    }
}
