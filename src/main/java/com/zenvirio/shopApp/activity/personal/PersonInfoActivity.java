/*
 * Shows the user's basic profile and lets them change the avatar and the nickname. Tapping the
 * avatar row opens a photo menu that can take a picture, pick one from the gallery, or show the
 * current avatar full-screen. For a new picture, onActivityResult rotates it if needed, writes it
 * to a file from FilePath, shows it, and calls saveImage, which uploads it through
 * UpLoadImageToOSS. The upload callback stores the returned URL in headImageUrl, and saveUserInfo
 * sends it as the "avatar" field and saves the response. The nickname row opens NickNameActivity,
 * and a RESULT_OK return redraws the labels through getDatas.
 */
package com.zenvirio.shopApp.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.OSS.BaseManager;
import com.zenvirio.shopApp.OSS.UpLoadImageToOSS;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.PictureOriginalActivity;
import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.dialog.SelectPhoto;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.listener.SelectIndexListener;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FilePath;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout image_lay, nickname_lay;
    ImageView image_iv;
    TextView nickname_tv, phone_tv,request_name_tv,request_code_tv;
    /**
     * Supplies file targets: getFile_shop() gives both the camera's capture destination and the
     * path the processed bitmap is written to.
     */
    FilePath filePath;
    /**
     * Local path of the image being processed; it first holds the source path and is then replaced
     * by the path of the saved copy.
     */
    String path = "";
    /**
     * A single bean reused for every upload: each pick overwrites its path, uid and folder before
     * it is added to filelist again.
     */
    PhotoUrlBean photoUrlBean = new PhotoUrlBean();
    /**
     * URL returned by the upload; saveUserInfo sends it to the server.
     */
    String headImageUrl = "";
    /**
     * Files handed to the uploader; it is cleared before each pick, so it holds only the one new
     * image.
     */
    ArrayList<PhotoUrlBean> filelist = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("基本资料");
        filePath = new FilePath(this);

        image_lay = getView(R.id.image_lay);
        nickname_lay = getView(R.id.nickname_lay);
        nickname_tv = getView(R.id.nickname_tv);
        phone_tv = getView(R.id.phone_tv);
        request_name_tv = getView(R.id.request_name_tv);
        request_code_tv = getView(R.id.request_code_tv);
        image_iv = getView(R.id.image_iv);

        image_lay.setOnClickListener(this);
        nickname_lay.setOnClickListener(this);

    }

    @Override
    public void getDatas() {
        nickname_tv.setText(App.getInstance().getUserInfo().getName());
        phone_tv.setText(App.getInstance().getUserInfo().getMobile());
        request_name_tv.setText(App.getInstance().getUserInfo().getInviter());
        request_code_tv.setText(App.getInstance().getUserInfo().getInvitation_code());
        // The suffix from Config1.oss_150 is appended to the stored avatar URL before the image is
        // loaded.
        MImageLoader.displayImage3(App.getInstance().getUserInfo().getAvatar() + Config1.oss_150, image_iv);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_lay:
                SelectPhoto.initPhotoPop(this, "拍照", "从相册选取", "取消", true, new SelectIndexListener() {
                    @Override
                    public void selectButtonIndex(int index) {
                        // Index 1 captures into the file from getFile_shop() and keeps it in the
                        // file field so the capture result can read it back; index 2 opens the
                        // gallery; index 4 previews the current avatar.
                        if (index == 1) {
                            file = filePath.getFile_shop();
                            SelectPhoto.selectFromTake(PersonInfoActivity.this, CodeGlobal.SELECT_PHOTO_FROM_TAKE, file);
                        } else if (index == 2) {
                            SelectPhoto.selectFromGallery(PersonInfoActivity.this, CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
                        } else if (index == 4) {
                            // The preview opens only when an avatar URL is stored, and passes
                            // PictureOriginalActivity a one-item list starting at index 0.
                            if (App.getInstance().getUserInfo().getAvatar() != null) {
                                ArrayList<String> data = new ArrayList<>();
                                data.add(App.getInstance().getUserInfo().getAvatar());
                                Intent intent = new Intent(PersonInfoActivity.this, PictureOriginalActivity.class);
                                intent.putStringArrayListExtra("photolist", data);
                                intent.putExtra("currentIndex", 0);
                                startActivityByAniamtion(intent);
                            }
                        }
                    }
                });
                break;
            case R.id.nickname_lay:
                Intent intent = new Intent(PersonInfoActivity.this, NickNameActivity.class);
                // When NickNameActivity returns RESULT_OK for REFRESH_DATA, onActivityResult calls
                // getDatas to redraw the labels.
                startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
                break;
        }
    }

    public void saveUserInfo() {
        // Sends the uploaded URL as the "avatar" field; both callbacks close the loading indicator
        // that saveImage opened.
        HttpRequestManager.getInstance(this).modifyUserInfo("avatar", headImageUrl, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // Only stores the returned user info; image_iv already shows the local bitmap, so
                // nothing is redrawn here.
                SharedPreferencesUtils.setUserInfo(PersonInfoActivity.this, result.toString());
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });

    }

    /**
     * The indicator shown here stays up through the upload and through saveUserInfo, so the user
     * sees one wait for both steps.
     */
    public void saveImage() {
        showLoading();
        UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(this, filelist);
        ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {

            @Override
            public void onUploadCompleted(int index, String url) {
                //回调图片地址
                headImageUrl = url;
                // With one file in filelist this runs once; each completed index would send its
                // own URL to saveUserInfo.
                saveUserInfo();
            }

            @Override
            public void onError(int index) {
                // A failed upload ends the chain: the avatar field is not sent, although image_iv
                // already shows the new bitmap.
                cancelLoading();
                toast("图片上传失败");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled capture or gallery pick leaves the screen and
        // filelist untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CodeGlobal.SELECT_PHOTO_FROM_GALLERY://图库中选取
                    filelist.clear();
                    Uri uri = data.getData();
                    // A gallery result that carries no Uri does nothing beyond clearing filelist.
                    if (uri != null) {
                        path = SelectPhoto.getRealFilePathFromUri(PersonInfoActivity.this, uri);
                        Bitmap bb = null;
                        // When getBitmapDegree reports a nonzero angle, such as 90, the decoded
                        // bitmap is rotated by that angle before it is written, so the uploaded
                        // copy matches the shown image.
                        int degree = SelectPhoto.getBitmapDegree(path);
                        if (degree != 0) {//旋转照片角度
                            // Both gallery branches decode with readFileInputStream565, while the
                            // capture branch below uses readFileInputStream888 when no rotation is
                            // needed.
                            bb = SelectPhoto.readFileInputStream565(path);//565
                            bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                            path = filePath.getFile_shop().getAbsolutePath();
                            SelectPhoto.saveBitmap(path, bb);
                        } else {
                            bb = SelectPhoto.readFileInputStream565(path);
                            path = filePath.getFile_shop().getAbsolutePath();
                            SelectPhoto.saveBitmap(path, bb);
                        }
                        photoUrlBean.setPhotourl(path);
                        photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                        // The upload folder is built from the uid; for example, uid 42 gives
                        // "face/42/".
                        String folder = "face/" + photoUrlBean.getUid() + "/";
                        photoUrlBean.setFolder(folder);
                        filelist.add(photoUrlBean);
                        image_iv.setImageBitmap(bb);
                        saveImage();
                    }
                    break;
                case CodeGlobal.SELECT_PHOTO_FROM_TAKE://拍照
                    filelist.clear();
                    // Reads back the capture file that the menu callback stored in the file field
                    // before launching the camera.
                    path = SelectPhoto.getRealFilePathFromUri(PersonInfoActivity.this, Uri.fromFile(file));
                    Bitmap bb = null;
                    int degree = SelectPhoto.getBitmapDegree(path);
                    if (degree != 0) {//旋转照片角度
                        bb = SelectPhoto.readFileInputStream565(path);//565
                        bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                    } else {
                        bb = SelectPhoto.readFileInputStream888(path);
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                    }
                    photoUrlBean.setPhotourl(path);
                    photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                    String folder = "face/" + photoUrlBean.getUid() + "/";
                    photoUrlBean.setFolder(folder);
                    filelist.add(photoUrlBean);
                    image_iv.setImageBitmap(bb);
                    saveImage();
                    break;
                case CodeGlobal.REFRESH_DATA://刷新
                    getDatas();
                    break;
            }
        }
    }

}
