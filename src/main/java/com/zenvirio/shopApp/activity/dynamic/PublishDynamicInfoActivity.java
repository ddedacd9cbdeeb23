/*
 * Lets the user write a text post with optional photos and publish it. Each photo picked from the
 * camera or gallery in onActivityResult is re-saved to a new file, its size is recorded, and it is
 * appended to filelist, which the grid adapter displays. Tapping publish runs saveImage when
 * photos exist: it uploads filelist and collects the returned URLs in osslist, and the last upload
 * then calls saveData. With no photos, saveData is called directly. The camera path relies on the
 * file field being set before capture and read back when the result arrives.
 */
package com.zenvirio.shopApp.activity.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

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

/**
 * 发布图片动态
 *
 */
public class PublishDynamicInfoActivity extends BaseActivity {

    /**
     * Holds the most recent image path; each picture result overwrites it twice: first with the
     * source path, then with the re-saved copy.
     */
    String path = "";

    /**
     * Selected photos in the order they were picked; the same list object is shown by the adapter
     * and handed to the uploader.
     */
    ArrayList<PhotoUrlBean> filelist = new ArrayList<>();
    /**
     * Uploaded image URLs sent with the post; saveImage clears it before each upload round.
     */
    ArrayList<String> osslist = new ArrayList<>();

    NoScrollGridView gridView;
    PublishDynamicGridviewListAdpter publishDynamicGridviewListAdpter;
    EditText message;
    FilePath filePath;

    @Override
    public int setLayout() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("发布动态");
        filePath = new FilePath(this);
        setRightText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text blocks publishing even when photos are attached.
                if (TextUtils.isEmpty(message.getText().toString())) {
                    toast("请输入动态内容");
                } else {
                    if (filelist.size() > 0) {
                        saveImage();
                    } else {
                        saveData();
                    }
                }
            }
        });
        gridView = getView(R.id.group_backimage);
        message = getView(R.id.message);
    }

    @Override
    public void getDatas() {

        gridView.setNumColumns(4);
        // The adapter holds filelist itself, so after adding to the list only a notify is needed
        // to redraw.
        publishDynamicGridviewListAdpter = new PublishDynamicGridviewListAdpter(PublishDynamicInfoActivity.this, filelist, 4);
        gridView.setAdapter(publishDynamicGridviewListAdpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Index 1 starts the camera, writing to a fresh file from filePath, and index 2
                // opens the gallery; any other index does nothing.
                SelectPhoto.initPhotoPop(PublishDynamicInfoActivity.this, "拍照", "从相册选取", "取消", false, new SelectIndexListener() {
                    @Override
                    public void selectButtonIndex(int index) {
                        if (index == 1) {
                            // Stored in a field because the camera result carries no path;
                            // onActivityResult reads this file back.
                            file = filePath.getFile_shop();
                            SelectPhoto.selectFromTake(PublishDynamicInfoActivity.this, CodeGlobal.SELECT_PHOTO_FROM_TAKE,
                                    file);
                        } else if (index == 2) {
                            SelectPhoto.selectFromGallery(PublishDynamicInfoActivity.this, CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
                        }
                    }
                });
            }
        });

        // Runs here because the adapter now exists; refreshData dereferences it.
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored and add nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_GALLERY) {
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                Uri selectedUri = data.getData();
                // A gallery result without a Uri adds no photo.
                if (selectedUri != null) {
                    path = SelectPhoto.getRealFilePathFromUri(this, selectedUri);
                    // A nonzero orientation means the bitmap is rotated before saving, so the
                    // width and height recorded below are read from the rotated bitmap.
                    int degree = SelectPhoto.getBitmapDegree(path);
                    if (degree != 0) {
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                        // Writing to a new file leaves the gallery original untouched; path now
                        // points at the copy that will be uploaded.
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
                    // Upload folder built from user id and pixel size, e.g. uid 42 with a
                    // 1080x1920 image gives "feed/42/1080/1920/".
                    String folder = "feed/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                    photoUrlBean.setFolder(folder);
                    filelist.add(photoUrlBean);
                    refreshData();
                }

            } else if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_TAKE) {

                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                // Reads the file chosen before capture; the result intent is not used on this
                // path.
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
                String folder = "feed/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                photoUrlBean.setFolder(folder);
                filelist.add(photoUrlBean);
                refreshData();
            }

        }
    }

    /**
     * 上传图片
     */
    public void saveImage() {
        // Clearing first keeps URLs from an earlier, failed attempt out of this post.
        osslist.clear();
        showLoading();
        UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(PublishDynamicInfoActivity.this, filelist);

        ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
            @Override
            public void onUploadCompleted(int position, String url) {
                osslist.add(url);
                // The post is sent when the callback for the last index in filelist arrives;
                // uploads run in order and stop at the first failure.
                if (position == filelist.size() - 1) {
                    saveData();

                }
            }

            @Override
            public void onError(int index) {
                // On failure saveData is never reached, so nothing is posted; tapping publish
                // again restarts uploading from the first photo.
                cancelLoading();
                toast("图片发布失败，请检查网络");

            }
        });

    }

    /**
     * 提交动态内容
     */
    public void saveData() {
        showLoading();
        // osslist is empty when no photos were attached, so only the text is sent.
        HttpRequestManager.getInstance(PublishDynamicInfoActivity.this).publishDynamic(osslist, message.getText().toString(), new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                toast("发布成功");
                // RESULT_CANCELED is returned to the caller before the screen closes.
                setResult(RESULT_CANCELED);
                finishActivityByAniamtion();
            }

            @Override
            public void onFailure(String result) {
                // On failure the screen stays open with text and photos kept, so the user can
                // retry.
                cancelLoading();
                toast(result);
            }
        });
    }

    /**
     * Only tells the adapter that filelist changed; it must not run before getDatas creates the
     * adapter.
     */
    public void refreshData() {
        publishDynamicGridviewListAdpter.notifyDataSetChanged();
    }
}
