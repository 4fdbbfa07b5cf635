/*
 * Plays a video bundled in the app's raw resources. setupViews finds the views and shows a start
 * button over a background image. Tapping start builds the media controller, points the VideoView
 * at the resource, starts playback, then hides both overlays. The back button stops playback and
 * pops the navigation back stack. The pause, resume and destroy callbacks forward to the VideoView
 * so playback follows the fragment's state.
 */
package com.fenritec.school.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;
import com.umeng.socialize.utils.ContextUtil;

/**
 * 播放介绍视频 界面。
 */
public class PlayIntroductoryVideoFragment extends BaseFragment{

    private VideoView  videoView;
    private MediaController mediaController;
    private ImageView btn_start;
    private ImageView btn_back;
    private ImageView video_bg;


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_play_introductory_video;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        initView();
    }

    /**
     * getView() is dereferenced directly, so this must run after the fragment's view exists.
     */
    private void initView() {

        videoView=getView().findViewById(R.id.videoView);
        btn_start=getView().findViewById(R.id.btn_start);
        btn_back=getView().findViewById(R.id.btn_back);
        video_bg=getView().findViewById(R.id.videobg);

        btn_start.setVisibility(View.VISIBLE);
        video_bg.setVisibility(View.VISIBLE);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The video source is set only here. Until start is tapped, the VideoView has no
                // URI.
                init();
                btn_start.setVisibility(View.INVISIBLE);
                video_bg.setVisibility(View.INVISIBLE);

            }
        });

        //播放终止&返回。设置播放终止按钮
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.stopPlayback();
                Navigation.findNavController(view).popBackStack();
            }
        });

    }

    private void init() {
        mediaController=new MediaController(getContext());
        // Builds an android.resource URI made of the package name and the raw resource's numeric
        // id.
        String path="android.resource://"+ ContextUtil.getPackageName()+"/"+ R.raw.introductory_video;
        videoView.setVideoURI(Uri.parse(path));
        videoView.setMediaController(mediaController);
        // Links both ways: the VideoView shows the controller, and the controller's buttons drive
        // the VideoView.
        mediaController.setMediaPlayer(videoView);

        videoView.start();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses when the fragment leaves the foreground; onResume below resumes the same
        // VideoView.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases playback when the fragment is destroyed, as the back button does
        // before leaving.
        videoView.stopPlayback();

    }
}
