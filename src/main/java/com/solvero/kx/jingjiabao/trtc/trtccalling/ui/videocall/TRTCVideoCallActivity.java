/*
 * Both start methods pass an ArrayList of UserInfo and a direction flag in the intent, and
 * onCreate turns them into a joined name line and a status text. mCalling records whether a call
 * is live, and onDestroy hangs up only then. The hang-up button, back and the call-failure path
 * all end in onDestroy.
 */
package com.solvero.kx.jingjiabao.trtc.trtccalling.ui.videocall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.kx.jingjiabao.R;
import com.tencent.trtc.TRTCCalling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频通话界面: 主叫时显示被叫人并发起呼叫, 被叫时显示来电人; 挂断后关闭.
 */
public class TRTCVideoCallActivity extends AppCompatActivity {

    /**
     * Serializable so that the list can travel as an intent extra.
     */
    public static class UserInfo implements Serializable {
        public String userId;
        public String userName;
        public String userAvatar;
    }

    private static final String EXTRA_USER_INFO_LIST = "extra_user_info_list";
    private static final String EXTRA_BEING_CALLED = "extra_being_called";

    /** 本界面的通话是否在进行, 关闭时挂断 */
    private boolean mCalling;

    /**
     * 发起视频通话; 无媒体, selfInfo 不显示
     */
    public static void startCallSomeone(Context context, UserInfo selfInfo, List<UserInfo> callUserInfoList) {
        Intent intent = new Intent(context, TRTCVideoCallActivity.class);
        // Copied into an ArrayList because putExtra needs a Serializable, and the caller's List
        // type may not be one.
        intent.putExtra(EXTRA_USER_INFO_LIST, new ArrayList<>(callUserInfoList));
        // NEW_TASK lets non-activity contexts, such as CallService, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 来电时打开
     */
    public static void startBeingCalled(Context context, UserInfo sponsorInfo) {
        ArrayList<UserInfo> list = new ArrayList<>();
        list.add(sponsorInfo);
        Intent intent = new Intent(context, TRTCVideoCallActivity.class);
        intent.putExtra(EXTRA_USER_INFO_LIST, list);
        intent.putExtra(EXTRA_BEING_CALLED, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc_video_call);

        boolean beingCalled = getIntent().getBooleanExtra(EXTRA_BEING_CALLED, false);
        // The unchecked cast holds because both start methods write the extra as an ArrayList of
        // UserInfo.
        @SuppressWarnings("unchecked")
        List<UserInfo> userInfos = (List<UserInfo>) getIntent().getSerializableExtra(EXTRA_USER_INFO_LIST);
        // A missing extra becomes an empty list, which gives an empty name line and, when calling
        // out, an empty id list.
        if (userInfos == null) {
            userInfos = new ArrayList<>();
        }

        List<String> userIds = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (UserInfo info : userInfos) {
            userIds.add(info.userId);
            // Names are joined with "、", and a blank userName falls back to userId; for example,
            // name "A" plus a user with id "b" and no name shows "A、b".
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(TextUtils.isEmpty(info.userName) ? info.userId : info.userName);
        }

        TextView statusView = (TextView) findViewById(R.id.tv_call_status);
        TextView namesView = (TextView) findViewById(R.id.tv_call_user_names);
        statusView.setText(beingCalled ? "邀请你视频通话" : "正在等待对方接受邀请");
        namesView.setText(names.toString());
        // An incoming call counts as live from the start, while an outgoing one counts only after
        // call() succeeds.
        mCalling = beingCalled;

        findViewById(R.id.btn_call_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only closes the screen; the actual hangup happens in onDestroy.
                finish();
            }
        });

        if (!beingCalled) {
            // On failure the screen closes with mCalling still false, so onDestroy does not hang
            // up.
            TRTCCalling.sharedInstance().call(userIds, new TRTCCalling.ActionCallBack() {
                @Override
                public void onSuccess() {
                    mCalling = true;
                }

                @Override
                public void onError(int code, String msg) {
                    Toast.makeText(TRTCVideoCallActivity.this, "呼叫失败:" + msg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The TRTC hangup runs after super.onDestroy on every exit path, but only if mCalling was
        // set.
        super.onDestroy();
        //挂断
        if (mCalling) {
            TRTCCalling.sharedInstance().hangup();
        }
    }
}
