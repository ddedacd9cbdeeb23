/*
 * Builds a refund request for the order whose id and maximum refund amount arrive as intent
 * extras. The user picks a construction status, enters an amount and a reason, and may attach
 * photos from the camera or the gallery. Each photo is re-saved to a new local file and appended
 * to filelist, which feeds the grid adapter. Tapping save runs checkData, then saveImage, which
 * uploads any photos through UpLoadImageToOSS and gathers their URLs in osslist. sendRefund then
 * posts the form with those URLs through HttpRequestManager.
 */
package com.zenvirio.shopApp.activity.cooperation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.OSS.BaseManager;
import com.zenvirio.shopApp.OSS.UpLoadImageToOSS;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.adapter.PublishDynamicGridviewListAdpter;
import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.dialog.SelectPhoto;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.listener.SelectIndexListener;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FilePath;

import java.util.ArrayList;

public class RefundCooperationActivity extends BaseActivity implements View.OnClickListener {

    TextView type_tv;
    NoScrollGridView gridView;
    TextView save_tv;
    /**
     * Holds the path of the photo being handled; both picker branches reassign it to the re-saved
     * copy before storing it in the bean.
     */
    String path = "";
    FilePath filePath;
    PublishDynamicGridviewListAdpter publishDynamicGridviewListAdpter;//图片显示
    /**
     * Photos in the order they were added; given to the grid adapter, so each addition is followed
     * by refreshData to redraw the grid.
     */
    ArrayList<PhotoUrlBean> filelist = new ArrayList();
    /**
     * Uploaded image URLs in upload order, sent with the refund; empty when no photo was attached.
     */
    ArrayList<String> osslist = new ArrayList();
    /**
     * Stays 0 until a status is chosen, then becomes 2 for 未施工 or 3 for 已施工 and is sent as the
     * refund type.
     */
    int type = 0;
    String id;
    /**
     * Maximum refundable amount as a string; checkData parses it as a whole number to cap the
     * entered amount.
     */
    String money;
    TextView money_tv;
    EditText money_et;
    EditText reason_et;
    LinearLayout select_service_lay;

    @Override
    public int setLayout() {
        return R.layout.activity_refund_cooperation;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("申请退款");
        id = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        filePath = new FilePath(this);
        type_tv = getView(R.id.type_tv);
        gridView = getView(R.id.group_backimage);
        save_tv = getView(R.id.save_tv);
        money_tv = getView(R.id.money_tv);
        money_et = getView(R.id.money_et);
        reason_et = getView(R.id.reason_et);
        select_service_lay = getView(R.id.select_service_lay);
        select_service_lay.setOnClickListener(this);
        save_tv.setOnClickListener(this);
        // The hint shows the cap, so the user knows the limit before checkData enforces it.
        money_tv.setHint("最多可退元" + money + "元");
    }

    @Override
    public void getDatas() {
        gridView.setNumColumns(4);
        publishDynamicGridviewListAdpter = new PublishDynamicGridviewListAdpter(this, filelist, 4);
        gridView.setAdapter(publishDynamicGridviewListAdpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 1 opens the camera, index 2 the gallery, and any other index (cancel) does
                // nothing.
                SelectPhoto.initPhotoPop(RefundCooperationActivity.this, "拍照", "从相册选取", "取消", false, new SelectIndexListener() {
                    @Override
                    public void selectButtonIndex(int index) {
                        if (index == 1) {
                            // The camera target is kept in file so the SELECT_PHOTO_FROM_TAKE
                            // branch of onActivityResult can read the captured image back from it.
                            file = filePath.getFile_shop();
                            SelectPhoto.selectFromTake(RefundCooperationActivity.this, CodeGlobal.SELECT_PHOTO_FROM_TAKE, file);
                        } else if (index == 2) {
                            SelectPhoto.selectFromGallery(RefundCooperationActivity.this, CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
                        }
                    }
                });
            }
        });
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled picker, adds nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_GALLERY) {
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                Uri selectedUri = data.getData();
                // A gallery result without a URI is dropped and the grid is left unchanged.
                if (selectedUri != null) {
                    path = SelectPhoto.getRealFilePathFromUri(this, selectedUri);
                    int degree = SelectPhoto.getBitmapDegree(path);
                    // A nonzero EXIF degree means the pixels are rotated before saving; width and
                    // height are read after rotation, so they describe the saved image.
                    if (degree != 0) {
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                        // The bean points at a fresh file from getFile_shop, not at the user's
                        // original, so the upload uses the re-encoded copy.
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth(bb.getWidth() + "");
                        photoUrlBean.setHeight(bb.getHeight() + "");
                    } else {
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth(bb.getWidth() + "");
                        photoUrlBean.setHeight(bb.getHeight() + "");
                    }
                    photoUrlBean.setPhotourl(path);
                    photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                    // Width and height become part of the upload folder, e.g. uid 7 with a 1080 by
                    // 1920 image gives "feed/7/1080/1920/".
                    String folder = "feed" + "/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                    photoUrlBean.setFolder(folder);
                    filelist.add(photoUrlBean);
                    refreshData();
                }
            } else if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_TAKE) {
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                // Reads the file chosen when the camera was launched; this branch does not check
                // the intent data.
                path = SelectPhoto.getRealFilePathFromUri(this, Uri.fromFile(file));
                int degree = SelectPhoto.getBitmapDegree(path);
                if (degree != 0) {
                    Bitmap bb = SelectPhoto.readFileInputStream565(path);
                    bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                    path = filePath.getFile_shop().getAbsolutePath();
                    SelectPhoto.saveBitmap(path, bb);
                    photoUrlBean.setWidth(bb.getWidth() + "");
                    photoUrlBean.setHeight(bb.getHeight() + "");
                } else {
                    Bitmap bb = SelectPhoto.readFileInputStream565(path);
                    path = filePath.getFile_shop().getAbsolutePath();
                    SelectPhoto.saveBitmap(path, bb);
                    photoUrlBean.setWidth(bb.getWidth() + "");
                    photoUrlBean.setHeight(bb.getHeight() + "");
                }
                photoUrlBean.setPhotourl(path);
                photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                String folder = "feed" + "/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                photoUrlBean.setFolder(folder);
                filelist.add(photoUrlBean);
                refreshData();
            }
        }
    }

    public void refreshData() {
        publishDynamicGridviewListAdpter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_service_lay) {
            // Index 1 sets type 2 (未施工), index 2 sets type 3 (已施工); cancel leaves both label and
            // type as they were.
            SelectPhoto.initPhotoPop(RefundCooperationActivity.this, "未施工", "已施工", "取消", false, new SelectIndexListener() {
                @Override
                public void selectButtonIndex(int index) {
                    if (index == 1) {
                        type_tv.setText("未施工");
                        type = 2;
                    } else if (index == 2) {
                        type = 3;
                        type_tv.setText("已施工");
                    }
                }
            });
        } else if (v.getId() == R.id.save_tv) {
            checkData();
        }
    }

    public void checkData() {
        // The label text is tested rather than type; the label is only set together with type, so
        // an empty label means no status was chosen.
        if (TextUtils.isEmpty(type_tv.getText().toString())) {
            toast("请选择施工状态");
        } else if (TextUtils.isEmpty(money_et.getText().toString())) {
            toast("请输入退款金额");
        } else if (TextUtils.isEmpty(reason_et.getText().toString())) {
            toast("请输入退款原因");
        } else if (TextUtils.isEmpty(money)) {
            toast("退款金额为空，不能申请退款");
        } else if (Integer.parseInt(money) < Integer.parseInt(money_et.getText().toString())) {
            toast("申请退款金额不能大于退款金额");
        } else {
            saveImage();
        }
    }

    public void saveImage() {
        if (filelist.size() == 0) {
            sendRefund();
        } else {
            // Cleared so URLs from an earlier, failed attempt are not sent again with this one.
            osslist.clear();
            showLoading();
            UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(this, filelist);
            ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
                @Override
                public void onUploadCompleted(int index, String ossurl) {
                    // Uploads run one at a time in filelist order, so URLs arrive in that order.
                    osslist.add(ossurl);
                    // the refund is submitted once the last image has been uploaded
                    if (index == (filelist.size() - 1)) {
                        sendRefund();
                    }
                }

                @Override
                public void onError(int index) {
                    // Uploading stops at the failed image, and no refund is sent.
                    cancelLoading();
                    toast("图片上传失败");
                }
            });
        }
    }

    public void sendRefund() {
        showLoading();
        // Sends type and osslist as collected; with no photos osslist is empty and the refund goes
        // out without images.
        HttpRequestManager.getInstance(this).applyRefund(id, reason_et.getText().toString(), money_et.getText().toString(), type, osslist, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                cancelLoading();
               // The caller gets RESULT_CANCELED on success. On failure the screen stays open and
               // shows the server message.
               setResult(RESULT_CANCELED);
               finishActivityByAniamtion();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }
}
