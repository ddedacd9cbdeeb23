/*
 * Collects a shop owner's details and three identity-card photos for a Taobao store verification,
 * then submits them. initViews binds the views, and if the launch extra shows an earlier
 * submission it fetches the stored record and shows it. The code button sends an SMS request and
 * starts a one-second Timer whose messages drive the handler's countdown on the button label.
 * onActivityResult saves each chosen photo to a new local file, queues it in filelist and records
 * its name in taoBaoAuthBean. checkData validates the form, saveImage uploads the queued files and
 * swaps their names for the returned URLs, and saveData posts the bean.
 */
package com.zenvirio.shopApp.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.OSS.BaseManager;
import com.zenvirio.shopApp.OSS.UpLoadImageToOSS;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.bean.TaoBaoAuthBean;
import com.zenvirio.shopApp.dialog.SelectPhoto;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.listener.SelectIndexListener;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FilePath;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TaobaoAuthenticationActiity extends BaseActivity implements View.OnClickListener {
    TextView get_identifyingcode, apply_tv, t1, t2, t3;
    EditText shop_name_et, shop_user_et, shop_mobile_et, shop_code_et, shop_main_et;
    LinearLayout cardimage1_lay, cardimage2_lay, cardimage3_lay;
    ImageView cardimage1_iv, cardimage2_iv, cardimage3_iv, image1, image2, image3;
    /**
     * Each flag becomes true once a photo has been picked for the matching slot, either from the
     * camera or from the gallery.
     */
    boolean imageExist1, imageExist2, imageExist3;
    /**
     * path always holds the most recently saved local photo file; auth_status is the raw launch
     * extra read in initViews.
     */
    String path = "", auth_status;
    /**
     * Selects which slot the next photo result fills: 1 is the ID front, 2 the ID back, 3 the
     * hand-held ID photo. onClick sets it before the picker opens.
     */
    int image_type = 1;
    /**
     * The single object that is submitted. Its image fields hold local file names until saveImage
     * replaces them with upload URLs, and getTaoBaoShopInfo replaces the whole object with the
     * server's record.
     */
    TaoBaoAuthBean taoBaoAuthBean = new TaoBaoAuthBean();
    FilePath filePath;
    ArrayList<String> osslist = new ArrayList<>();
    /**
     * Every photo picked in this screen, in pick order; this is the list saveImage uploads, and
     * its size decides when saveData runs.
     */
    ArrayList<PhotoUrlBean> filelist = new ArrayList<>();
    private Timer timer;
    /**
     * Counts down from 60 and is reset to 60 both when the countdown ends and when the SMS request
     * fails.
     */
    private int second = 60;//变量用来记录获取验证码等待的时间
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            // Each timer tick shows the current value before decrementing, so the label runs 60,
            // 59 … 1. On the 60th tick second reaches 0 and the button is restored.
            if (msg.what == 1) {
                get_identifyingcode.setText("获取验证码(" + second + ")");
            }
            second--;
            if (second == 0) {

                // Stops this click's Timer; onClick creates a fresh Timer for every new request.
                timer.cancel();
                get_identifyingcode.setClickable(true);
                get_identifyingcode.setText("重新获取");
                get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
                second = 60;

            }

        }

        ;
    };

    @Override
    public int setLayout() {
        return R.layout.taobao_authentication_info;
    }

    @Override
    public void initViews() {

        App.activityList.add(this);
        setBack();
        showTitle("淘宝店认证");
        // Note the extra key is spelled "anth_status"; the caller must use this exact key.
        auth_status = getIntent().getStringExtra("anth_status");
        filePath = new FilePath(this);
        get_identifyingcode = getView(R.id.get_identifyingcode);
        cardimage1_lay = getView(R.id.cardimage1_lay);
        cardimage2_lay = getView(R.id.cardimage2_lay);
        cardimage3_lay = getView(R.id.cardimage3_lay);
        apply_tv = getView(R.id.apply_tv);
        shop_name_et = getView(R.id.shop_name_et);
        shop_user_et = getView(R.id.shop_user_et);
        shop_mobile_et = getView(R.id.shop_mobile_et);
        shop_code_et = getView(R.id.shop_code_et);
        shop_main_et = getView(R.id.shop_main_et);
        image1 = getView(R.id.image1);
        image2 = getView(R.id.image2);
        image3 = getView(R.id.image3);
        t1 = getView(R.id.t1);
        t2 = getView(R.id.t2);
        t3 = getView(R.id.t3);
        cardimage1_iv = getView(R.id.cardimage1_iv);
        cardimage2_iv = getView(R.id.cardimage2_iv);
        cardimage3_iv = getView(R.id.cardimage3_iv);

        cardimage1_lay.setOnClickListener(this);
        cardimage2_lay.setOnClickListener(this);
        cardimage3_lay.setOnClickListener(this);
        apply_tv.setOnClickListener(this);
        get_identifyingcode.setOnClickListener(this);

        // A missing extra or "0" means a blank form. Any other value loads the previously
        // submitted record so the user edits it rather than starting over.
        if (auth_status != null && !auth_status.equals("0")) {
            getTaoBaoShopInfo();
        }

    }

    @Override
    public void getDatas() {
    }

    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.get_identifyingcode) {


            if (TextUtils.isEmpty(shop_mobile_et.getText().toString().trim())) {

                toast("请填写手机号！");

            } else if (shop_mobile_et.getText().toString().startsWith("1") && shop_mobile_et.getText().toString().trim().length() == 11) {
                getCode();
                // The button is disabled for the whole countdown so a second SMS request cannot be
                // sent until the handler or onFailure re-enables it.
                get_identifyingcode.setClickable(false);
                get_identifyingcode.setText("获取验证码(" + second + ")");
                get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
                timer = new Timer();
                // Zero delay and a 1000 ms period make the first tick immediate, which keeps the
                // label in step with the text set just above.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 0, 1000);

            } else {

                toast("请填写正确的手机号！");
            }


        } else if (view.getId() == R.id.cardimage1_lay) {

            // image_type must be set before the picker opens because the result arrives later in
            // onActivityResult, which reads it to choose the slot.
            image_type = 1;
            selectPhoto();

        } else if (view.getId() == R.id.cardimage2_lay) {

            image_type = 2;
            selectPhoto();

        } else if (view.getId() == R.id.cardimage3_lay) {

            image_type = 3;
            selectPhoto();

        } else if (view.getId() == R.id.apply_tv) {
            checkData();
        }


    }

    public void selectPhoto() {
        SelectPhoto.initPhotoPop(this, "拍照", "从相册选取", "取消", false, new SelectIndexListener() {
            @Override
            public void selectButtonIndex(int index) {
                if (index == 1) {
                    // 拍照
                    file = filePath.getFile_shop();
                    // The camera writes into the file field, which the camera branch of
                    // onActivityResult reads back, so it must be assigned before launching.
                    SelectPhoto.selectFromTake(TaobaoAuthenticationActiity.this, CodeGlobal.SELECT_PHOTO_FROM_TAKE, file);
                } else if (index == 2) {
                    // 从相册选中图片
                    SelectPhoto.selectFromGallery(TaobaoAuthenticationActiity.this, CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, so a slot keeps whatever photo it already had.
        if (resultCode == RESULT_OK) {
            if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_GALLERY) {
                // 从相册中选择图片
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    path = SelectPhoto.getRealFilePathFromUri(this, selectedUri);
                    // A non-zero orientation degree means the bitmap is rotated before saving, so
                    // both the preview and the uploaded file are upright.
                    int degree = SelectPhoto.getBitmapDegree(path);
                    Bitmap bb;
                    if (degree != 0) {
                        bb = SelectPhoto.readFileInputStream565(path);
                        bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                        // Both branches write a new file from filePath.getFile_shop. The upload
                        // therefore always uses this re-encoded copy, never the gallery original.
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth(bb.getWidth() + "");
                        photoUrlBean.setHeight(bb.getHeight() + "");
                    } else {
                        bb = SelectPhoto.readFileInputStream565(path);
                        // 压缩并保存图片
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth(bb.getWidth() + "");
                        photoUrlBean.setHeight(bb.getHeight() + "");
                    }
                    photoUrlBean.setPhotourl(path);
                    photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                    // Builds the upload folder from the user id and the saved size. For example,
                    // uid 7 with an 800×600 bitmap gives "feed/7/800/600/".
                    String folder = "feed/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                    photoUrlBean.setFolder(folder);
                    // Picking again for the same slot appends another entry, while the bean keeps
                    // only the newest file name for that slot.
                    filelist.add(photoUrlBean);


                    if (image_type == 1) {
                        // Only the bare file name is stored here; saveImage later finds the
                        // matching upload URL by searching for this name.
                        taoBaoAuthBean.setIdcard_front_img(new File(path).getName());
                        cardimage1_iv.setImageBitmap(bb);
                        imageExist1 = true;
                        image1.setVisibility(View.GONE);
                        t1.setVisibility(View.GONE);
                    } else if (image_type == 2) {
                        cardimage2_iv.setImageBitmap(bb);
                        taoBaoAuthBean.setIdcard_back_img(new File(path).getName());
                        imageExist2 = true;
                        image2.setVisibility(View.GONE);
                        t2.setVisibility(View.GONE);

                    } else if (image_type == 3) {

                        cardimage3_iv.setImageBitmap(bb);
                        taoBaoAuthBean.setUser_idcard_img(new File(path).getName());
                        imageExist3 = true;
                        image3.setVisibility(View.GONE);
                        t3.setVisibility(View.GONE);

                    }
                }
            } else if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_TAKE) {
                // 拍照
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                // Reads back the file the camera was told to write in selectPhoto, then follows
                // the same rotate, save and queue steps as the gallery branch.
                path = SelectPhoto.getRealFilePathFromUri(this, Uri.fromFile(file));
                int degree = SelectPhoto.getBitmapDegree(path);
                Bitmap bb;
                if (degree != 0) {
                    bb = SelectPhoto.readFileInputStream565(path);
                    bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                    path = filePath.getFile_shop().getAbsolutePath();
                    SelectPhoto.saveBitmap(path, bb);
                    photoUrlBean.setWidth(bb.getWidth() + "");
                    photoUrlBean.setHeight(bb.getHeight() + "");

                } else {
                    bb = SelectPhoto.readFileInputStream565(path);
                    // 压缩并保存图片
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
                // Slot handling mirrors the gallery branch: it updates the preview, records the
                // file name in the bean, and hides the placeholder icon and hint.
                if (image_type == 1) {

                    cardimage1_iv.setImageBitmap(bb);
                    taoBaoAuthBean.setIdcard_front_img(new File(path).getName());
                    imageExist1 = true;
                    image1.setVisibility(View.GONE);
                    t1.setVisibility(View.GONE);
                } else if (image_type == 2) {

                    cardimage2_iv.setImageBitmap(bb);
                    taoBaoAuthBean.setIdcard_back_img(new File(path).getName());
                    imageExist2 = true;
                    image2.setVisibility(View.GONE);
                    t2.setVisibility(View.GONE);

                } else if (image_type == 3) {

                    cardimage3_iv.setImageBitmap(bb);
                    taoBaoAuthBean.setUser_idcard_img(new File(path).getName());
                    imageExist3 = true;
                    image3.setVisibility(View.GONE);
                    t3.setVisibility(View.GONE);
                }


            }
        }

    }

    public void getCode() {
        showLoading();
        // Sends the number as typed, without trimming, unlike the checks in onClick and checkData.
        HttpRequestManager.getInstance(this).getSMS(shop_mobile_et.getText().toString(), 13, new ResultCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
                // Puts the button back in the same state the handler leaves at the end of the
                // countdown, so the user can request a new code at once.
                timer.cancel();
                get_identifyingcode.setClickable(true);
                get_identifyingcode.setText("重新获取");
                get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
                second = 60;

            }
        });
    }

    /**
     * 检测店铺认证信息是否填写完整
     */
    public void checkData() {
        // Fields are checked in screen order, and each value is written into the bean as soon as
        // it passes. If a later check fails, the earlier fields are already updated.
        if (TextUtils.isEmpty(shop_name_et.getText().toString().trim())) {
            toast("请填写门店名称！");
        } else {
            taoBaoAuthBean.setStore_name(shop_name_et.getText().toString().trim());
            if (TextUtils.isEmpty(shop_user_et.getText().toString().trim())) {
                toast("请填写门店负责人姓名！");
            } else {
                taoBaoAuthBean.setLinkman(shop_user_et.getText().toString().trim());
                if (TextUtils.isEmpty(shop_mobile_et.getText().toString().trim())) {
                    toast("请填写手机号！");
                } else {
                    taoBaoAuthBean.setMobile(shop_mobile_et.getText().toString().trim());
                    taoBaoAuthBean.setCode(shop_code_et.getText().toString().trim());

                    // The verification code is only checked for being non-empty here; its
                    // correctness is left to the taobaoAuth request.
                    if (TextUtils.isEmpty(taoBaoAuthBean.getCode())) {
                        toast("请输入验证码");
                    } else if (TextUtils.isEmpty(shop_main_et.getText().toString().trim())) {
                        toast("请填写店铺主页地址！");
                    } else {
                        taoBaoAuthBean.setStore_link(shop_main_et.getText().toString().trim());

                        // A null image field means no photo was picked and none came from a loaded
                        // record. Loaded records supply server values, so they pass these checks.
                        if (taoBaoAuthBean.getIdcard_front_img() == null) {
                            toast("请上传身份证正面照片");
                        } else if (taoBaoAuthBean.getIdcard_back_img() == null) {
                            toast("请上传身份证反面照片");
                        } else if (taoBaoAuthBean.getUser_idcard_img() == null) {
                            toast("请上传手持身份证照片");
                        } else {
                            // With no new photos, for example when all three images came from the
                            // fetched record, the bean is submitted without any upload.
                            if (filelist.size() > 0) {
                                saveImage();
                            } else {
                                saveData();
                            }

                        }


                    }
                }
            }
        }
    }

    /**
     * 上传照片
     */
    public void saveImage() {
        // Cleared so a repeated apply after a failed upload collects URLs from scratch.
        osslist.clear();
        showLoading();
        UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(this, filelist);
        ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
            @Override
            public void onUploadCompleted(int index, String url) {
                osslist.add(url);
                // Matches the returned URL to a slot by looking for the stored file name inside
                // it. For example, a stored "a.jpg" matches ".../feed/7/800/600/a.jpg", and that
                // URL then replaces the name.
                if (url.contains(taoBaoAuthBean.getIdcard_front_img())) {
                    taoBaoAuthBean.setIdcard_front_img(url);
                } else if (url.contains(taoBaoAuthBean.getIdcard_back_img())) {
                    taoBaoAuthBean.setIdcard_back_img(url);
                } else if (url.contains(taoBaoAuthBean.getUser_idcard_img())) {
                    taoBaoAuthBean.setUser_idcard_img(url);
                }
                // Submission starts when the callback for the last index arrives. With three
                // queued files that is index 2.
                if (index == filelist.size() - 1) {
                    saveData();
                }


            }

            @Override
            public void onError(int index) {
                // Nothing is submitted; the user can apply again.
                cancelLoading();
                toast("图片上传失败");
            }
        });

    }

    /**
     * 保存数据
     */
    public void saveData() {
        // Posts the bean as it stands. When called from saveImage, these callbacks dismiss the
        // loading shown there.
        HttpRequestManager.getInstance(this).taobaoAuth(taoBaoAuthBean, new ResultCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // On success the screen returns RESULT_CANCELED to its caller and closes with the
                // activity's animation.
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


    /**
     * 获取提交过的淘宝店铺认证信息
     */
    public void getTaoBaoShopInfo() {
        showLoading();
        HttpRequestManager.getInstance(this).taoBaoAuthInfo(new ResultCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // Replaces the bean with the "store_info" object, so its image fields now hold
                // server values that checkData treats as already uploaded.
                taoBaoAuthBean = JSON.parseObject(result.getJSONObject("store_info").toString(), TaoBaoAuthBean.class);
                setTaobaoInfo();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);

            }
        });
    }

    /**
     * Fills the text fields from the fetched bean. The code field is left empty, so a fresh SMS
     * code is needed before resubmitting.
     */
    public void setTaobaoInfo() {
        shop_name_et.setText(taoBaoAuthBean.getStore_name());
        shop_user_et.setText(taoBaoAuthBean.getLinkman());
        shop_mobile_et.setText(taoBaoAuthBean.getMobile());
        shop_main_et.setText(taoBaoAuthBean.getStore_link());

        // The placeholder icons and hints are hidden because each slot is about to show the stored
        // image loaded from its URL.
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        t1.setVisibility(View.GONE);
        t2.setVisibility(View.GONE);
        t3.setVisibility(View.GONE);

        MImageLoader.displayImage3(taoBaoAuthBean.getIdcard_front_img(), cardimage1_iv);
        MImageLoader.displayImage3(taoBaoAuthBean.getIdcard_back_img(), cardimage2_iv);
        MImageLoader.displayImage3(taoBaoAuthBean.getUser_idcard_img(), cardimage3_iv);
    }
}
