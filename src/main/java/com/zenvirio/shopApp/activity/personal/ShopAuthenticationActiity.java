/*
 * Runs the store authentication form: the user types the text fields, picks city, store type, main
 * business and audit reason through a dialog and a selection screen, and attaches a storefront
 * photo and a license photo. onActivityResult copies each choice into the shared shopAuthBean, and
 * for photos also queues a re-saved local copy in filelist. On apply, checkData validates the
 * fields in a fixed order. saveImage then uploads the queued photos and swaps the stored file
 * names for the returned URLs before saveData submits the bean. When the launching intent carries
 * a nonzero status, the form is first filled from the server's stored record.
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
import com.zenvirio.shopApp.activity.shop.SelectShopServiceActivity;
import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.bean.ShopAuthBean;
import com.zenvirio.shopApp.dialog.CityChoiceDialog;
import com.zenvirio.shopApp.dialog.Cityinfo;
import com.zenvirio.shopApp.dialog.SelectPhoto;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.listener.SelectIndexListener;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FilePath;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every tappable view shares this activity as its listener, and onClick dispatches on the view id.
 */
public class ShopAuthenticationActiity extends BaseActivity implements View.OnClickListener {
    EditText shopname_et, username_et, phone_et, identifyingcode_et, address_et,
            area_et, cardname_et, cardno_et;
    ImageView shopimage_iv, cardimage_iv, not_chain_iv, yes_chain_iv, image1, image2;
    TextView get_identifyingcode, apply_tv, city_et, shoptype_et, service_et, authreason_et, t1, t2;
    LinearLayout city_lay, shoptype_lay, service_lay, authreason_lay, shopimage_lay, cardimage_lay, not_chain_lay, yes_chain_lay;
    private Timer timer;
    /**
     * Countdown for the code button; handler decrements it once per timer tick and resets it to 60
     * when it reaches 0 or when the SMS request fails.
     */
    private int second = 60;
    FilePath filePath;
    /**
     * Local path of the most recently processed photo; onActivityResult points it at the re-saved
     * copy before building the upload entry.
     */
    String path = "";
    CityChoiceDialog cityChoiceDialog;
    int image_type = 1;//1店铺门头图片，2店铺营业执照图片
    /**
     * The one object that collects every submitted field; validation, photo handling, upload and
     * getShopAuthInfo all read it or replace it.
     */
    ShopAuthBean shopAuthBean = new ShopAuthBean();
    /**
     * The imageExist flags are set when a photo is picked for each slot; is_chain mirrors the
     * selected chain option and is written to the bean as "1" or "0" in checkData.
     */
    boolean imageExist1, imageExist2, is_chain;
    /**
     * URLs returned by the upload, cleared at the start of each saveImage run.
     */
    ArrayList<String> osslist = new ArrayList<>();
    /**
     * Photos waiting for upload, with one entry appended per successful pick; a non-empty list
     * routes submission through saveImage.
     */
    ArrayList<PhotoUrlBean> filelist = new ArrayList<>();
    /**
     * Read from the "anth_status" extra, 0 when absent; a nonzero value loads the stored record,
     * and 1 or 2 also hide the apply button.
     */
    int auth_status;

    @Override
    public int setLayout() {
        return R.layout.shop_authentication_info;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("门店认证");
        auth_status=getIntent().getIntExtra("anth_status",0);
        filePath = new FilePath(ShopAuthenticationActiity.this);
        get_identifyingcode = getView(R.id.get_identifyingcode);
        apply_tv = getView(R.id.apply_tv);

        city_lay = getView(R.id.city_lay);
        shoptype_lay = getView(R.id.shoptype_lay);
        service_lay = getView(R.id.service_lay);
        authreason_lay = getView(R.id.authreason_lay);
        shopimage_lay = getView(R.id.shopimage_lay);
        cardimage_lay = getView(R.id.cardimage_lay);

        shoptype_et = getView(R.id.shoptype_et);
        service_et = getView(R.id.service_et);
        city_et = getView(R.id.city_et);
        authreason_et = getView(R.id.authreason_et);

        not_chain_iv = getView(R.id.not_chain_iv);
        yes_chain_iv = getView(R.id.yes_chain_iv);
        not_chain_lay = getView(R.id.not_chain_lay);
        yes_chain_lay = getView(R.id.yes_chain_lay);

        image1 = getView(R.id.image1);
        image2 = getView(R.id.image2);
        t1 = getView(R.id.t1);
        t2 = getView(R.id.t2);

        shopimage_iv = getView(R.id.shopimage_iv);
        cardimage_iv = getView(R.id.cardimage_iv);
        shopname_et = getView(R.id.shopname_et);
        username_et = getView(R.id.username_et);
        phone_et = getView(R.id.phone_et);
        identifyingcode_et = getView(R.id.identifyingcode_et);
        address_et = getView(R.id.address_et);
        area_et = getView(R.id.area_et);
        cardname_et = getView(R.id.cardname_et);
        cardno_et = getView(R.id.cardno_et);

        get_identifyingcode.setOnClickListener(this);
        apply_tv.setOnClickListener(this);
        city_lay.setOnClickListener(this);
        shoptype_lay.setOnClickListener(this);
        service_lay.setOnClickListener(this);
        authreason_lay.setOnClickListener(this);
        shopimage_lay.setOnClickListener(this);
        cardimage_lay.setOnClickListener(this);
        not_chain_lay.setOnClickListener(this);
        yes_chain_lay.setOnClickListener(this);
        // Any nonzero status fetches the saved record, which replaces shopAuthBean and refills the
        // form when the response arrives.
        if (auth_status!=0){
            getShopAuthInfo();
        }
        // Statuses 1 and 2 remove the only submit control, so the form cannot be sent from here;
        // every other value, including 0, shows it.
        if (auth_status==1||auth_status==2) {
            apply_tv.setVisibility(View.GONE);
        }else {
            apply_tv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getDatas() {
    }

    @Override
    public void onClick(View view) {
        // Starts the SMS request and a repeating 1 s timer whose ticks reach handler; the button
        // stays unclickable until the countdown ends or the request fails.
        if (view.getId() == R.id.get_identifyingcode) {
            getCode();
            get_identifyingcode.setClickable(false);
            get_identifyingcode.setText("获取验证码(" + second + ")");
            get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's own background thread, so it posts to
                    // handler instead of touching the view.
                    handler.sendEmptyMessage(1);
                }
            }, 0, 1000);
        } else if (view.getId() == R.id.apply_tv) {
            checkData();
        } else if (view.getId() == R.id.city_lay) {
            if (cityChoiceDialog == null) {
                // The dialog is created once and reused, so later taps show the same instance with
                // the same listener.
                cityChoiceDialog = new CityChoiceDialog(this, new CityChoiceDialog.OnCitySetListener() {
                    @Override
                    public void onCitySet(String city, Cityinfo cityinfo) {
                        city_et.setText(city);
                        // The chosen text must have at least three parts joined by "-"; for
                        // example, "P-C-D" yields province P, city C and district D.
                        shopAuthBean.setProvince(city.split("-")[0]);
                        shopAuthBean.setCity(city.split("-")[1]);
                        shopAuthBean.setDistrict(city.split("-")[2]);
                    }
                });
                cityChoiceDialog.Show();
            } else {
                cityChoiceDialog.Show();
            }
        } else if (view.getId() == R.id.shoptype_lay) {
            // Types 6, 7 and 8 open the same selection screen for store type, main business and
            // audit reason; each uses its own request code so onActivityResult knows which field
            // the returned "result" fills.
            Intent intent = new Intent(this, SelectShopServiceActivity.class);
            intent.putExtra("type", 6);
            startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_SHOP_TYPE);
        } else if (view.getId() == R.id.service_lay) {
            Intent intent = new Intent(this, SelectShopServiceActivity.class);
            intent.putExtra("type", 7);
            startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_SHOP_SERVICE);
        } else if (view.getId() == R.id.authreason_lay) {
            Intent intent = new Intent(this, SelectShopServiceActivity.class);
            intent.putExtra("type", 8);
            startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_SHOP_RESON);
        } else if (view.getId() == R.id.shopimage_lay) {
            // image_type records the target slot before the picker opens, and onActivityResult
            // reads it when the photo comes back.
            image_type = 1;
            selectPhoto();
        } else if (view.getId() == R.id.cardimage_lay) {
            image_type = 2;
            selectPhoto();
        } else if (view.getId() == R.id.not_chain_lay) {
            // Only the local flag and the icons change here; checkData converts is_chain into the
            // bean's "0" or "1" string.
            is_chain = false;
            not_chain_iv.setImageResource(R.drawable.pay_select);
            yes_chain_iv.setImageResource(R.drawable.pay_unselect);
        } else if (view.getId() == R.id.yes_chain_lay) {
            is_chain = true;
            not_chain_iv.setImageResource(R.drawable.pay_unselect);
            yes_chain_iv.setImageResource(R.drawable.pay_select);
        }
    }

    /**
     * Requests an SMS code for the number typed in phone_et, passing 10 as the second argument to
     * getSMS; on success it only hides the loading indicator.
     */
    public void getCode() {
        showLoading();
        HttpRequestManager.getInstance(this).getSMS(phone_et.getText().toString(), 10,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        cancelLoading();
                    }

                    @Override
                    public void onFailure(String result) {
                        cancelLoading();
                        toast(result);
                        // Stops the countdown started in onClick and restores the button and the
                        // counter so the user can retry at once.
                        timer.cancel();
                        get_identifyingcode.setClickable(true);
                        get_identifyingcode.setText("重新获取");
                        get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
                        second = 60;
                    }
                });
    }

    /**
     * Each tick shows the current count and then decrements it. Starting from 60 the label shows
     * 60, 59 and so on down to 1; the tick that shows 1 brings second to 0, which stops the timer,
     * re-enables the button and resets the count to 60.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                get_identifyingcode.setText("获取验证码(" + second + ")");
            }
            second--;
            if (second == 0) {
                timer.cancel();
                get_identifyingcode.setClickable(true);
                get_identifyingcode.setText("重新获取");
                get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
                second = 60;
            }

        }
    };

    public void selectPhoto() {
        // Shows a three-option chooser; index 1 takes a photo, index 2 opens the gallery, and any
        // other index, such as cancel, does nothing.
        SelectPhoto.initPhotoPop(this, "拍照", "从相册选取", "取消", false,
                new SelectIndexListener() {
                    @Override
                    public void selectButtonIndex(int index) {
                        if (index == 1) {
                            // The camera writes into this file, and the SELECT_PHOTO_FROM_TAKE
                            // branch of onActivityResult reads the photo back through the same
                            // field.
                            file = filePath.getFile_shop();
                            SelectPhoto.selectFromTake(ShopAuthenticationActiity.this,
                                    CodeGlobal.SELECT_PHOTO_FROM_TAKE, file);
                        } else if (index == 2) {
                            SelectPhoto.selectFromGallery(ShopAuthenticationActiity.this,
                                    CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored and leaves the
        // form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_GALLERY) {
                PhotoUrlBean  photoUrlBean = new PhotoUrlBean();
                Uri selectedUri = data.getData();
                // A null URI skips the pick entirely, so neither the bean nor filelist changes.
                if (selectedUri != null) {
                    Bitmap bb;
                    path = SelectPhoto.getRealFilePathFromUri(ShopAuthenticationActiity.this, selectedUri);
                    int degree = SelectPhoto.getBitmapDegree(path);
                    // A nonzero degree from getBitmapDegree rotates the bitmap first. Both
                    // branches then save it to a new file from filePath.getFile_shop(), so the
                    // upload uses the app's own copy rather than the gallery file.
                    if (degree != 0) {// 旋转照片角度
                        bb = SelectPhoto.readFileInputStream565(path);
                        bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        // Width and height are kept as strings because they feed straight into the
                        // upload folder path below.
                        photoUrlBean.setWidth(""+bb.getWidth());
                        photoUrlBean.setHeight(""+bb.getHeight());
                    } else {
                        bb = SelectPhoto.readFileInputStream565(path);
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth(""+bb.getWidth());
                        photoUrlBean.setHeight(""+bb.getHeight());
                    }
                    photoUrlBean.setPhotourl(path);
                    photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                    // The upload folder is built from the uid and the pixel size; for example, uid
                    // 42 and a 1080x1920 bitmap give "feed/42/1080/1920/".
                    String folder = "feed" + "/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                    photoUrlBean.setFolder(folder);
                    filelist.add(photoUrlBean);
                    // Any image_type other than 1 fills the license slot. For now the bean holds
                    // only the local file name; saveImage later replaces it with the uploaded URL
                    // that contains this name.
                    if (image_type == 1) {
                        shopimage_iv.setImageBitmap(bb);
                        shopAuthBean.setStore_cover(new File(path).getName());
                        imageExist1 = true;
                        image1.setVisibility(View.GONE);
                        t1.setVisibility(View.GONE);
                    } else {
                        cardimage_iv.setImageBitmap(bb);
                        shopAuthBean.setLicense_img(new File(path).getName());
                        imageExist2 = true;
                        image2.setVisibility(View.GONE);
                        t2.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_TAKE) {
                Bitmap bb;
                PhotoUrlBean  photoUrlBean = new PhotoUrlBean();
                // Reads back the file the camera wrote, through the file field set in selectPhoto;
                // the processing after this matches the gallery branch.
                path = SelectPhoto.getRealFilePathFromUri(ShopAuthenticationActiity.this, Uri.fromFile(file));
                int degree = SelectPhoto.getBitmapDegree(path);
                if (degree != 0) {// 旋转照片角度
                    bb = SelectPhoto.readFileInputStream565(path);
                    bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                    path = filePath.getFile_shop().getAbsolutePath();
                    SelectPhoto.saveBitmap(path, bb);
                    photoUrlBean.setWidth(""+bb.getWidth());
                    photoUrlBean.setHeight(""+bb.getHeight());
                } else {
                    bb = SelectPhoto.readFileInputStream565(path);
                    path = filePath.getFile_shop().getAbsolutePath();
                    SelectPhoto.saveBitmap(path, bb);
                    photoUrlBean.setWidth(""+bb.getWidth());
                    photoUrlBean.setHeight(""+bb.getHeight());
                }
                photoUrlBean.setPhotourl(path);
                photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                String folder = "feed" + "/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                photoUrlBean.setFolder(folder);
                filelist.add(photoUrlBean);
                if (image_type == 1) {
                    shopimage_iv.setImageBitmap(bb);
                    shopAuthBean.setStore_cover(new File(path).getName());
                    imageExist1 = true;
                    image1.setVisibility(View.GONE);
                    t1.setVisibility(View.GONE);
                } else {
                    cardimage_iv.setImageBitmap(bb);
                    shopAuthBean.setLicense_img(new File(path).getName());
                    imageExist2 = true;
                    image2.setVisibility(View.GONE);
                    t2.setVisibility(View.GONE);
                }
            } else if (requestCode == CodeGlobal.REFRESH_SHOP_TYPE) {
                // Each selection screen returns its choice in the "result" extra; the text view
                // shows it and the bean stores it.
                String result = data.getStringExtra("result");
                shoptype_et.setText(result);
                shopAuthBean.setStore_type(result);
            } else if (requestCode == CodeGlobal.REFRESH_SHOP_SERVICE) {
                String result = data.getStringExtra("result");
                service_et.setText(result);
                // The view keeps the raw comma-separated text, while the bean stores whatever
                // PublicMethod.getDataInfo builds from it.
                shopAuthBean.setMain_business(PublicMethod.getDataInfo(result, ","));
            } else if (requestCode == CodeGlobal.REFRESH_SHOP_RESON) {
                String result = data.getStringExtra("result");
                authreason_et.setText(result);
                shopAuthBean.setStore_audit_reason(result);
            }
        }
    }

    /**
     * Validates in on-screen order and stops at the first missing value with a toast. Each field
     * that passes is written into shopAuthBean at once, so a failed attempt still leaves the
     * earlier fields updated. Store type, main business and area are checked on their text views,
     * the audit reason is not checked, and merchant name and license number are copied only when
     * non-empty.
     */
    public void checkData() {
        if (TextUtils.isEmpty(shopname_et.getText().toString().trim())) {
            toast("请填写门店名称！");
        } else {
            shopAuthBean.setStore_name(shopname_et.getText().toString().trim());
            if (TextUtils.isEmpty(username_et.getText().toString().trim())) {
                toast("请填写门店负责人姓名！");
            } else {
                shopAuthBean.setLinkman(username_et.getText().toString().trim());
                if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
                    toast("请填写手机号！");
                } else {
                    shopAuthBean.setMobile(phone_et.getText().toString().trim());
                    // The code is stored before the empty check, so an empty code is also written
                    // into the bean.
                    shopAuthBean.setCode(identifyingcode_et.getText().toString().trim());
                    if (TextUtils.isEmpty(shopAuthBean.getCode())) {
                        toast("请输入验证码");
                    } else if (TextUtils.isEmpty(city_et.getText().toString())) {
                        toast("请选择省市区");
                    } else if (TextUtils.isEmpty(address_et.getText().toString().trim())) {
                        toast("请填写详细地址！");
                    } else {
                        shopAuthBean.setAddress(address_et.getText().toString().trim());
                        if (TextUtils.isEmpty(shoptype_et.getText().toString())) {
                            toast("请选择门店类型");
                        } else if (TextUtils.isEmpty(service_et.getText().toString())) {
                            toast("请选择主营业务");
                        } else if (TextUtils.isEmpty(area_et.getText().toString())) {
                            toast("请输入营业面积");
                        } else {
                            shopAuthBean.setArea(area_et.getText().toString());
                            if (!TextUtils.isEmpty(cardname_et.getText().toString())) {
                                shopAuthBean.setMerchant_name(cardname_et.getText().toString());
                            }
                            if (!TextUtils.isEmpty(cardno_et.getText().toString())) {
                                shopAuthBean.setLicense_num(cardno_et.getText().toString());
                            }
                            if (is_chain) {
                                shopAuthBean.setIs_chain("1");
                            } else {
                                shopAuthBean.setIs_chain("0");
                            }
                            // These checks read the bean, not the views. A picked photo, or an
                            // image loaded by getShopAuthInfo, fills the field.
                            if (shopAuthBean.getStore_cover() == null) {
                                toast("请上传门头照片");
                            } else if (shopAuthBean.getLicense_img() == null) {
                                toast("请上传营业执照照片");
                            } else {
                                // Queued local photos must be uploaded first. Otherwise, as after
                                // loading a stored record with no new picks, the bean already
                                // holds image values and is submitted directly.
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
    }

    /**
     * Uploads every filelist entry. As each URL comes back, it replaces the matching local file
     * name in the bean, matched by substring.
     */
    public void saveImage() {
        osslist.clear();
        showLoading();
        UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(this, filelist);
        ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
            @Override
            public void onUploadCompleted(int index, String url) {
                osslist.add(url);
                // For example, with a store cover of "a.jpg", a returned URL ending in "/a.jpg"
                // replaces it; URLs that match neither name only go into osslist.
                if (url.contains(shopAuthBean.getStore_cover())) {
                    shopAuthBean.setStore_cover(url);
                } else if (url.contains(shopAuthBean.getLicense_img())) {
                    shopAuthBean.setLicense_img(url);
                }
                // Uploads run in list order and stop at the first failure, so the callback for
                // the last index means every picture is up.
                if (index == (filelist.size() - 1)) {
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
     * Sends the bean through shopAuth. On success the screen closes with RESULT_CANCELED as its
     * result; on failure the server message is shown and the form stays open for another try.
     */
    public void saveData() {
        HttpRequestManager.getInstance(this).shopAuth(shopAuthBean, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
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
     * Fetches the stored record and replaces shopAuthBean with a new object parsed from the
     * response's "store_info". Any value set in the old bean before the reply arrives is dropped,
     * and setShopAuthInfo then shows the new one.
     */
    public void getShopAuthInfo() {
        showLoading();
        HttpRequestManager.getInstance(this).shopAuthInfo(new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                shopAuthBean = JSON.parseObject(result.getJSONObject("store_info").toString(), ShopAuthBean.class);
                setShopAuthInfo();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }

    /**
     * Copies the bean into the views. The city text joins province, city and district with no
     * separator, unlike the "-" form the dialog produces.
     */
    public void setShopAuthInfo() {
        shopname_et.setText(shopAuthBean.getStore_name());
        username_et.setText(shopAuthBean.getLinkman());
        phone_et.setText(shopAuthBean.getMobile());
        city_et.setText(shopAuthBean.getProvince() + shopAuthBean.getCity() + shopAuthBean.getDistrict());
        address_et.setText(shopAuthBean.getAddress());
        shoptype_et.setText(shopAuthBean.getStore_type());
        area_et.setText(shopAuthBean.getArea());
        cardname_et.setText(shopAuthBean.getMerchant_name());
        cardno_et.setText(shopAuthBean.getLicense_num());
        authreason_et.setText(shopAuthBean.getStore_audit_reason());
        // getMain_business must be non-null here, because TextUtils.join iterates it.
        service_et.setText(TextUtils.join(",", shopAuthBean.getMain_business()));
        // The icons and the is_chain field follow the server value; checkData writes the field
        // back into the bean.
        if (shopAuthBean.getIs_chain().equals("0")) {
            is_chain = false;
            not_chain_iv.setImageResource(R.drawable.pay_select);
            yes_chain_iv.setImageResource(R.drawable.pay_unselect);
        } else if (shopAuthBean.getIs_chain().equals("1")) {
            is_chain = true;
            not_chain_iv.setImageResource(R.drawable.pay_unselect);
            yes_chain_iv.setImageResource(R.drawable.pay_select);
        }
        // Loaded images fill both slots and hide their placeholders. The bean keeps the server
        // values, which satisfies checkData's image checks without new picks.
        MImageLoader.displayImage3(shopAuthBean.getStore_cover(), shopimage_iv);
        MImageLoader.displayImage3(shopAuthBean.getLicense_img(), cardimage_iv);
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        t1.setVisibility(View.GONE);
        t2.setVisibility(View.GONE);
    }

}
