/*
 * Runs a one-to-one chat screen with the user whose id arrives in the launch intent. Message
 * history is fetched from the server a page at a time, turned into ChartInfoBean rows in the
 * shared data list behind the adapter, and copied into the local database. Text is posted at once,
 * while photos and voice clips are first uploaded through UpLoadImageToOSS and the returned URL is
 * then sent as the message body. A Handler brings upload progress back to the main thread.
 * Messages pushed while the screen is open come in through a registered broadcast receiver and are
 * appended to the same list.
 */
package com.zenvirio.shopApp.activity.chart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.OSS.BaseManager;
import com.zenvirio.shopApp.OSS.UpLoadImageToOSS;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.adapter.ChartAdapter;
import com.zenvirio.shopApp.bean.ChartInfoBean;
import com.zenvirio.shopApp.bean.ChartServiceInfoBean;
import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.bean.UserInfoBean;
import com.zenvirio.shopApp.dialog.SelectPhoto;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FilePath;
import com.zenvirio.shopApp.voice.AudioRecorderButton;
import com.zenvirio.shopApp.voice.MediaPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends BaseActivity implements View.OnClickListener {

    ImageView voice_iv, more_iv;
    LinearLayout btn_bottom_lay, more_lay, select_photo_from_garlley, select_photo_from_take, other_lay;
    /**
     * isLoadMore is true while a pull-down page is being fetched, which makes getMessage prepend
     * rows instead of clearing the list. After each page it records whether another page may
     * exist.
     */
    boolean isSelectVoice, isMoreShow, isLoadMore;
    PullToRefreshListView listView;
    ChartAdapter chartAdapter;
    String userId, userName, userImage,id;
    /**
     * index is the row to keep in view after older messages are prepended. skip is sent with every
     * page request and is reset to 0 on each pull-down.
     */
    int index, skip;
    EditText et_sendmessage;
    AudioRecorderButton btn_rcd;
    Button btn_send;
    String path = "";
    /**
     * Paging cursor passed to getChartList. It starts at Long.MAX_VALUE and becomes the message id
     * of the oldest loaded row when the user pulls down.
     */
    long chartId;
    FilePath filePath;
    private MessageReceiver mReceiver;
    TextView hezuo_tv, hezuo_message_tv;
    List<ChartInfoBean> data = new ArrayList<>();
    /**
     * Built on the main thread as an activity field, so it runs its cases there even when
     * saveImage posts from a worker thread. what 0 shows the loader, 1 hides it and sends msg.obj
     * (the uploaded URL) as a message, and 2 only hides it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showLoading();
                    break;
                case 1:
                    cancelLoading();
                    sendChartMessage(String.valueOf(msg.obj));
                    break;
                case 2:
                    cancelLoading();
                    break;
            }
        }
    };
    File video_file;
    /**
     * Files waiting to be uploaded, each with its target folder. A voice recording clears the list
     * first. osslist collects every URL the uploader returns.
     */
    ArrayList<PhotoUrlBean> filelist = new ArrayList<>();
    ArrayList<String> osslist = new ArrayList<>();
    /**
     * Read from the intent extra "type" with a default of 1. Types 2 and 3 show the cooperation
     * bar and read the extra id and status.
     */
    int viewType = 1;
    int status = 0 ;

    @Override
    public int setLayout() {
        return R.layout.activity_chart;
    }

    @Override
    public void initViews() {
        setBack();
        App.activityList.add(this);
        // The type has to be known before the views below are configured, because types 2 and 3
        // change which layouts are visible.
        viewType = getIntent().getIntExtra("type", 1);
        userId = getIntent().getStringExtra("userId");
        // The open conversation's user id is recorded app-wide here and set back to null in
        // onDestroy.
        App.getInstance().setChart_uid(userId);
        showTitle(userName);
        chartId = Long.MAX_VALUE;
        filePath = new FilePath(this);
        voice_iv = getView(R.id.voice_iv);
        btn_send = getView(R.id.btn_send);
        et_sendmessage = getView(R.id.et_sendmessage);
        btn_rcd = getView(R.id.btn_rcd);
        btn_bottom_lay = getView(R.id.btn_bottom);
        more_lay = getView(R.id.more_lay);
        more_iv = getView(R.id.more_iv);
        other_lay = getView(R.id.other_lay);
        hezuo_tv = getView(R.id.hezuo_tv);
        select_photo_from_garlley = getView(R.id.select_photo_from_garlley);
        select_photo_from_take = getView(R.id.select_photo_from_take);
        if (viewType == 3 || viewType == 2) {
            id = getIntent().getStringExtra("id");
            status = getIntent().getIntExtra("status",1);
            other_lay.setVisibility(View.VISIBLE);
            hezuo_tv.setText("抢单");
        } else if (viewType == 10) {
            chartId = Long.MAX_VALUE;
        }
        listView = getView(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // An inflated empty item is added as a footer, so there is always a row below the newest
        // message.
        listView.getRefreshableView().addFooterView(LayoutInflater.from(this).inflate(R.layout.emptyitem, null));
        chartAdapter = new ChartAdapter(this);
        chartAdapter.setList(data);
        listView.setAdapter(chartAdapter);
        voice_iv.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_rcd.setOnClickListener(this);
        more_iv.setOnClickListener(this);
        hezuo_tv.setOnClickListener(this);
        select_photo_from_garlley.setOnClickListener(this);
        select_photo_from_take.setOnClickListener(this);
        et_sendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When there is text the send button replaces the more icon. When the box is
                // emptied, the more icon comes back.
                if (s.toString().length() > 0) {
                    btn_send.setVisibility(View.VISIBLE);
                    more_iv.setVisibility(View.GONE);
                } else {
                    btn_send.setVisibility(View.GONE);
                    more_iv.setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down asks for messages older than the first row. For example, if the
                // first row's id is "5230", chartId becomes 5230 and index becomes the current row
                // count. If that id is blank or the list is empty, a large cursor is used instead.
                skip = 0;
                if (data.size() > 0 && !TextUtils.isEmpty(data.get(0).getMessage_id())) {
                    index = data.size();
                    chartId = Long.parseLong(data.get(0).getMessage_id());
                } else {
                    chartId = Integer.MAX_VALUE;
                }
                // Setting this before the request makes the result be prepended to the list rather
                // than replacing it.
                isLoadMore = true;
                getMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        btn_rcd.setFinishRecorderCallBack(new AudioRecorderButton.AudioFinishRecorderCallBack() {

            @Override
            public void onFinish(float seconds, String filePath) {
                filelist.clear();
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                photoUrlBean.setPhotourl(filePath);
                // Adding 0.5 before Math.round rounds the length up to whole seconds. 3.2 s
                // becomes 3.7, which rounds to 4, giving "chataudio/4/". An exact 3.0 s also
                // becomes 4, because 3.5 rounds up.
                String folder = "chataudio/" + Math.round(seconds + 0.5) + "/";
                photoUrlBean.setFolder(folder);
                filelist.add(photoUrlBean);
                // Called directly on the recorder callback's thread. Photos instead go through
                // sendImage, which starts a new thread.
                saveImage();
            }
        });
        // Updates the stored read status for messages with this user to 1 as soon as the screen is
        // set up.
        App.db.setMessageReadStatus(1,userId);
    }

    @Override
    public void getDatas() {
        getUserInfo();
        /**
         * 获取聊天数据
         */
        if (chartId > 1) {
            getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_iv) {
            // Toggles between the voice recorder button and the text input row, swapping the mode
            // icon. Either way it closes the more panel if it is flagged open and hides the
            // keyboard.
            if (!isSelectVoice) {
                isSelectVoice = true;
                voice_iv.setImageResource(R.drawable.chatting_setmode_keyboard_btn_pressed);

                btn_bottom_lay.setVisibility(View.GONE);
                btn_rcd.setVisibility(View.VISIBLE);
            } else {
                isSelectVoice = false;
                btn_bottom_lay.setVisibility(View.VISIBLE);

                voice_iv.setImageResource(R.drawable.chatting_setmode_voice_btn_pressed);

                btn_rcd.setVisibility(View.GONE);
            }
            if (isMoreShow) {
                more_lay.setVisibility(View.GONE);
            }
            hideKeyboard();
        } else if (v.getId() == R.id.btn_send) {
            if (!TextUtils.isEmpty(et_sendmessage.getText().toString())) {
                // data_type is shared with the upload path, which sets 2 or 3, so it has to be set
                // back to 1 before a text send.
                data_type = 1;
                sendChartMessage(et_sendmessage.getText().toString());
                et_sendmessage.setText(null);
            } else {
                toast("请输入内容");
            }
        } else if (v.getId() == R.id.btn_rcd) {
        } else if (v.getId() == R.id.more_iv) {
            if (!isMoreShow) {
                isMoreShow = true;
                more_lay.setVisibility(View.VISIBLE);
                hideKeyboard();
            } else {
                isMoreShow = false;
                ShowKeyboard(et_sendmessage);
                more_lay.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.select_photo_from_take) {
            // The camera output file is kept in the field file, because onActivityResult reads the
            // captured image back from it.
            file = filePath.getFile_shop();
            SelectPhoto.selectFromTake(this, CodeGlobal.SELECT_PHOTO_FROM_TAKE, file);
            isMoreShow = false;
            more_lay.setVisibility(View.GONE);

        } else if (v.getId() == R.id.select_photo_from_garlley) {
            SelectPhoto.selectFromGallery(this, CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
            isMoreShow = false;
            more_lay.setVisibility(View.GONE);
        } else if (v.getId() == R.id.hezuo_tv) {
            // Only type 2 acts on a click. A status of 2 or more is treated as already matched and
            // only shows a toast.
            if (viewType == 2) {
                if(status >= 2){
                    toast("该需求已选定合作对象");
                }else {
                    applyCooperation();
                }
            }
        }
    }

    /**
     * Posts a cooperation request for the item id from the intent. On success or failure it hides
     * the loader and shows a toast.
     */
    public void applyCooperation() {
        showLoading();
        HttpRequestManager.getInstance(this).applyCooperation(id, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                toast("抢单成功");
                cancelLoading();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }

    /**
     * Same request flow as applyCooperation, but calls needCooperation with the same id and shows
     * its own success text.
     */
    public void needCooperation() {
        showLoading();
        HttpRequestManager.getInstance(this).needCooperation(id, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                toast("合作成功");
                cancelLoading();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }

    /**
     * 获取数据
     */
    public void getMessage() {
        // Requests one page of messages with this user, starting at the chartId cursor, and hands
        // each row to the database as well as to the list.
        HttpRequestManager.getInstance(this).getChartList(chartId, userId, "2", skip, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                listView.onRefreshComplete();
                List<ChartServiceInfoBean> ll = JSONObject.parseArray(result.getJSONArray("data").toString(), ChartServiceInfoBean.class);
                if (ll != null && ll.size() > 0) {
                    // On the first load the list is replaced. During a pull-down it is kept, and
                    // the older rows go in front.
                    if (!isLoadMore) {
                        data.clear();
                    }
                    // Recording the page size lets setSelection(index) below keep the previously
                    // first message in view after the new rows are inserted above it.
                    index = ll.size();
                    for (int i = 0; i < ll.size(); i++) {
                        ChartInfoBean chartInfoBean = new ChartInfoBean();
                        chartInfoBean.setMessage_id(ll.get(i).getId());
                        chartInfoBean.setMessage(ll.get(i).getContent());
                        chartInfoBean.setType(ll.get(i).getData_type());
                        chartInfoBean.setAdd_time(ll.get(i).getAddtime());
                        chartInfoBean.setIs_read(true);
                        chartInfoBean.setUid(App.getInstance().getUserInfo().getUid());
                        // In both branches the bean's S fields hold the chat partner and its R
                        // fields hold the current user, no matter who sent the message. A row
                        // where neither uid matches the current user keeps those fields unset.
                        if (ll.get(i).getSinfo().getUid().equals(App.getInstance().getUserInfo().getUid())) {
                            chartInfoBean.setIs_send(true);
                            chartInfoBean.setS_uid(ll.get(i).getRinfo().getUid());
                            chartInfoBean.setS_name(ll.get(i).getRinfo().getName());
                            chartInfoBean.setS_avatar(ll.get(i).getRinfo().getAvatar());
                            chartInfoBean.setR_uid(ll.get(i).getSinfo().getUid());
                            chartInfoBean.setR_name(ll.get(i).getSinfo().getName());
                            chartInfoBean.setR_avatar(ll.get(i).getSinfo().getAvatar());
                        } else if (ll.get(i).getRinfo().getUid().equals(App.getInstance().getUserInfo().getUid())) {
                            chartInfoBean.setIs_send(false);
                            chartInfoBean.setS_uid(ll.get(i).getSinfo().getUid());
                            chartInfoBean.setS_name(ll.get(i).getSinfo().getName());
                            chartInfoBean.setS_avatar(ll.get(i).getSinfo().getAvatar());
                            chartInfoBean.setR_uid(ll.get(i).getRinfo().getUid());
                            chartInfoBean.setR_name(ll.get(i).getRinfo().getName());
                            chartInfoBean.setR_avatar(ll.get(i).getRinfo().getAvatar());
                        }
                        // Inserting at position i places the page, in server order, ahead of the
                        // rows already in the list.
                        data.add(i, chartInfoBean);
                        App.db.addHistoryMessage(chartInfoBean);
                        App.db.addHistoryMessageList(chartInfoBean);
                    }
                    chartAdapter.notifyDataSetChanged();
                    // The first load scrolls to the newest message. Older pages keep the scroll
                    // position where it was.
                    if (!isLoadMore) {
                        notifyData();
                    } else {
                        listView.getRefreshableView().setSelection(index);
                    }
                    // A page shorter than 20 is taken as the end of history, so pull-to-refresh is
                    // switched off. For example, a page of 12 rows disables it, while a full page
                    // of 20 keeps it enabled.
                    if (ll.size() < 20) {
                        isLoadMore = false;
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        isLoadMore = true;
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    isLoadMore = false;
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

            @Override
            public void onFailure(String result) {
                listView.onRefreshComplete();
                toast(result);
            }
        });
    }

    /**
     * 1.文本评论，2.图片评论，3语音评论
     */
    int data_type = 1;

    /**
     * 发送消息
     *
     * @param message
     */
    public void sendChartMessage(final String message) {
        // The timestamp is in seconds, matching the add_time strings stored for server messages.
        long time = System.currentTimeMillis() / 1000;
        final ChartInfoBean chartInfoBean = new ChartInfoBean();
        // Follows the same layout as fetched rows: the partner goes in the S fields and the
        // current user in the R fields.
        chartInfoBean.setS_uid(userId);
        chartInfoBean.setS_name(userName);
        chartInfoBean.setS_avatar(userImage);
        chartInfoBean.setR_uid(App.getInstance().getUserInfo().getUid());
        chartInfoBean.setR_name(App.getInstance().getUserInfo().getName());
        chartInfoBean.setR_avatar(App.getInstance().getUserInfo().getAvatar());
        chartInfoBean.setMessage(message);
        chartInfoBean.setType(data_type);
        chartInfoBean.setAdd_time(String.valueOf(time));
        chartInfoBean.setIs_read(true);
        chartInfoBean.setIs_send(true);
        chartInfoBean.setUid(App.getInstance().getUserInfo().getUid());
        // The message is shown before the server replies. If the send fails, the row stays in the
        // list and only a toast reports the error.
        data.add(chartInfoBean);
        chartAdapter.notifyDataSetChanged();
        notifyData();
        HttpRequestManager.getInstance(this).sendChart(userId, data_type, message, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                // The row is only written to the database after the server has assigned it an id.
                chartInfoBean.setMessage_id(result.getString("id"));
                addMessage(chartInfoBean);
            }

            @Override
            public void onFailure(String result) {
                toast(result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery path decodes the chosen image, rotates it if it has an orientation angle,
        // and always writes a copy to a new file from getFile_shop. Its size then names the upload
        // folder.
        if (resultCode == RESULT_OK) {
            if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_GALLERY) {
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    path = SelectPhoto.getRealFilePathFromUri(this, selectedUri);
                    int degree = SelectPhoto.getBitmapDegree(path);
                    if (degree != 0) {
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth("" + bb.getWidth());
                        photoUrlBean.setHeight("" + bb.getHeight());
                    } else {
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth("" + bb.getWidth());
                        photoUrlBean.setHeight("" + bb.getHeight());
                    }
                    photoUrlBean.setPhotourl(path);
                    photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                    // For example, a copy 1080 wide and 1920 high gives the folder
                    // "chat/1080/1920/".
                    String folder = "chat/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                    photoUrlBean.setFolder(folder);
                    filelist.add(photoUrlBean);
                    sendImage();
                }
            } else if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_TAKE) {
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                path = SelectPhoto.getRealFilePathFromUri(this, Uri.fromFile(file));
                int degree = SelectPhoto.getBitmapDegree(path);
                // A rotated camera image overwrites the captured file. Otherwise the file is
                // uploaded unchanged and is decoded only to read its size. Camera uploads use the
                // "feed/" folder.
                if (degree != 0) {
                    Bitmap bb = SelectPhoto.readFileInputStream565(path);
                    bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                    path = file.getAbsolutePath();
                    SelectPhoto.saveBitmap(path, bb);
                    photoUrlBean.setWidth("" + bb.getWidth());
                    photoUrlBean.setHeight("" + bb.getHeight());
                } else {
                    Bitmap bb = SelectPhoto.readFileInputStream565(path);
                    photoUrlBean.setWidth("" + bb.getWidth());
                    photoUrlBean.setHeight("" + bb.getHeight());
                }
                photoUrlBean.setPhotourl(path);
                photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                String folder = "feed/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                photoUrlBean.setFolder(folder);
                filelist.add(photoUrlBean);
                sendImage();
            }
        }
    }


    /**
     * 上传图片
     */

    public void sendImage() {
        // Runs saveImage off the main thread. The UI updates come back through the handler.
        new Thread() {
            @Override
            public void run() {
                saveImage();
            }
        }.start();
    }

    /**
     * 上传文件到OSS，完成后发送消息
     */

    public void saveImage() {
        // Posts through the handler instead of calling showLoading directly, because this can run
        // on a worker thread.
        handler.sendEmptyMessage(0);
        UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(this, filelist);
        ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
            @Override
            public void onUploadCompleted(int index, String url) {

                osslist.add(url);
                // Only the completion of the last file in filelist triggers the send, and the
                // message carries that file's URL.
                if (index == filelist.size() - 1) {
                    // A URL ending in ".amr" is sent as voice (type 3); anything else is sent as
                    // an image (type 2). The value is read later by sendChartMessage.
                    if (url.endsWith(".amr")) {
                        data_type = 3;
                    } else {

                        data_type = 2;
                    }
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = url;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(int index) {
                // Uploading stops at the failed file, so any index ends the send.
                handler.sendEmptyMessage(2);
            }

        });

    }

    /**
     * 聊天信息添加数据库
     *
     * @param chartInfoBean
     */
    public void addMessage(ChartInfoBean chartInfoBean) {
        // Saves the message through both database calls, the same pair used for each fetched row.
        App.db.addHistoryMessage(chartInfoBean);
        App.db.addHistoryMessageList(chartInfoBean);
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        HttpRequestManager.getInstance(this).otherUserInfo(userId, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                UserInfoBean userInfoBean = JSON.parseObject(result.toString(), UserInfoBean.class);
                // The partner's name and avatar are stored for the title bar and for the sender
                // fields of messages sent later.
                userName = userInfoBean.getName();
                userImage = userInfoBean.getAvatar();
                showTitle(userName);
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * 滚动到最新一条消息
     */

    public void notifyData() {
        listView.getRefreshableView().setSelection(data.size() - 1);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mReceiver == null) {
            mReceiver = new MessageReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Config1.BROADCAST_CODE);
        // The receiver is registered with priority 200 for Config1.BROADCAST_CODE. For ordered
        // broadcasts, a higher priority means it is delivered earlier.
        filter.setPriority(200);
        registerReceiver(mReceiver, filter);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayerManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart. The app-wide chat user id is also cleared, and
        // media playback is released.
        unregisterReceiver(mReceiver);
        App.getInstance().setChart_uid(null);
        MediaPlayerManager.release();

    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Appends the pushed ChartInfoBean from the "data" extra as the newest row and scrolls
            // to it.
            ChartInfoBean chartInfoBean = (ChartInfoBean) intent.getSerializableExtra("data");
            data.add(chartInfoBean);
            chartAdapter.notifyDataSetChanged();
            notifyData();

        }
    }

}
