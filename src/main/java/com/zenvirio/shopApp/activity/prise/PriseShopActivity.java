/*
 * Lets the user post an anonymous rating of one shop, whose id, name and image come from the
 * intent extras. initViews binds the views and the star and tag controls. getDatas then builds the
 * four-column photo grid, so it needs gridView already bound. Photos from the camera or gallery
 * come back through onActivityResult, are re-saved as new local files and appended to filelist.
 * Tapping save runs saveImage, which checks the text, rebuilds the tag list and uploads the photos
 * to OSS before saveData posts the rating, tags and uploaded URLs; with no photos it posts at
 * once.
 */
package com.zenvirio.shopApp.activity.prise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.OSS.BaseManager;
import com.zenvirio.shopApp.OSS.UpLoadImageToOSS;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.View.RatingBar;
import com.zenvirio.shopApp.adapter.PublishDynamicGridviewListAdpter;
import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.dialog.SelectPhoto;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.listener.SelectIndexListener;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FilePath;

import java.util.ArrayList;

/**
 * 匿名评价合作门店
 */

public class PriseShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The shop id is sent with the rating; name and image are only displayed.
     */
    String id;
    String name;
    String image;

    ImageView shop_image;
    TextView shop_name;
    TextView save_tv;

    EditText message_et;

    TextView tag1_tv;
    TextView tag2_tv;
    TextView tag3_tv;

    NoScrollGridView gridView;
    RatingBar ratingBar;

    /**
     * Toggled by the three tag views in onClick and read only when saving.
     */
    boolean istag1;//技术好
    boolean istag2;//速度快
    boolean istag3;//态度好

    FilePath filePath;
    PublishDynamicGridviewListAdpter publishDynamicGridviewListAdpter;

    /**
     * 需要处理的数据（上传OSS用的）
     */
    ArrayList<PhotoUrlBean> filelist = new ArrayList<>();
    /**
     * URLs from the OSS upload callbacks, in the order they arrive; cleared on each save attempt.
     */
    ArrayList<String> osslist = new ArrayList<>();
    /**
     * Tag texts rebuilt from the three flags on each save, always in the order tag1, tag2, tag3,
     * whatever order they were tapped in.
     */
    ArrayList<String> tag = new ArrayList<>();


    /**
     * 用于处理图片压缩和拍照
     */
    String path = "";
    /**
     * Starts at 5 to match the five stars set on the bar, so an untouched bar submits 5.
     */
    int star = 5;

    @Override
    public int setLayout() {
        return R.layout.activity_prise_shop;
    }

    @Override
    public void initViews() {

        App.activityList.add(this);

        setBack();
        showTitle("匿名评价");

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");

        filePath = new FilePath(this);

        shop_image = getView(R.id.shop_image);
        shop_name = getView(R.id.shop_name);
        MImageLoader.displayImage(image, shop_image);
        shop_name.setText(name);


        save_tv = getView(R.id.save_tv);
        message_et = getView(R.id.message_et);
        gridView = getView(R.id.gridview);

        tag1_tv = getView(R.id.tag1_tv);
        tag2_tv = getView(R.id.tag2_tv);
        tag3_tv = getView(R.id.tag3_tv);

        ratingBar = getView(R.id.rb);

        // Whole-star steps; the int cast in the listener turns, for example, 4.0f into 4.
        ratingBar.setClickable(true);
        ratingBar.setStar(5.0f);
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                star = (int) ratingCount;
            }
        });


        save_tv.setOnClickListener(this);
        tag1_tv.setOnClickListener(this);
        tag2_tv.setOnClickListener(this);
        tag3_tv.setOnClickListener(this);

    }

    @Override
    public void getDatas() {

        gridView.setNumColumns(4);
        // The adapter is built over filelist; onActivityResult appends to that list and calls
        // refreshData to redraw.
        publishDynamicGridviewListAdpter = new PublishDynamicGridviewListAdpter(this, filelist, 4);
        gridView.setAdapter(publishDynamicGridviewListAdpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Any grid cell opens the same picker; the tapped position is not used.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                SelectPhoto.initPhotoPop(PriseShopActivity.this, "拍照", "从相册选取", "取消", false, new SelectIndexListener() {
                    @Override
                    public void selectButtonIndex(int index) {
                        // Index 1 starts the camera and index 2 the gallery; any other index does
                        // nothing.
                        if (index == 1) {
                            // The camera writes into a fresh file from filePath, kept in file so
                            // the SELECT_PHOTO_FROM_TAKE branch can read it back.
                            file = filePath.getFile_shop();
                            SelectPhoto.selectFromTake(PriseShopActivity.this, CodeGlobal.SELECT_PHOTO_FROM_TAKE, file);
                        } else if (index == 2) {
                            SelectPhoto.selectFromGallery(PriseShopActivity.this, CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
                        }
                    }
                });
            }
        });

        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker or camera returns without touching filelist.
        if (resultCode == RESULT_OK) {

            if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_GALLERY) {
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();

                // A gallery result with no URI is ignored.
                Uri selectedUri = data.getData();

                if (selectedUri != null) {
                    path = SelectPhoto.getRealFilePathFromUri(this, selectedUri);

                    int degree = SelectPhoto.getBitmapDegree(path);

                    // When getBitmapDegree reports a nonzero angle, the decoded bitmap is rotated
                    // by it. Both branches then save the bitmap to a new file from getFile_shop,
                    // and path ends up pointing at that copy, which is the file uploaded.
                    if (degree != 0) {
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                        path = filePath.getFile_shop().getAbsolutePath();

                        SelectPhoto.saveBitmap(path, bb);

                        // The size is taken from the bitmap as saved, after any rotation, and
                        // stored as strings.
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
                    // Example: uid 42 and a 1080 by 1920 image give "feed/42/1080/1920/".
                    String folder = "feed/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth()+"/"+photoUrlBean.getHeight()+"/";
                    photoUrlBean.setFolder(folder);

                    filelist.add(photoUrlBean);
                    refreshData();
                }

            } else if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_TAKE) {

                PhotoUrlBean photoUrlBean = new PhotoUrlBean();

                // Reads back the file the camera was told to write when the picker started.
                path = SelectPhoto.getRealFilePathFromUri(PriseShopActivity.this, Uri.fromFile(file));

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
                // Same folder layout as for gallery photos.
                String folder = "feed/" + photoUrlBean.getUid() + "/" +photoUrlBean.getWidth()+"/"+photoUrlBean.getHeight()+"/";
                photoUrlBean.setFolder(folder);
                filelist.add(photoUrlBean);
                refreshData();

            }

        }

    }


    /**
     * 校验内容，上传图片后提交评价
     */

    public void saveImage() {

        // An empty message stops the save with a toast; tags and photos are not checked.
        if(TextUtils.isEmpty(message_et.getText().toString())){

            toast("请输入评论内容");
        }else{

            // 重新提交时避免标签和图片地址重复
            tag.clear();
            osslist.clear();

            if (istag1){

                tag.add("技术好");
            }
            if (istag2){

                tag.add("速度快");
            }
            if (istag3){

                tag.add("态度好");
            }

           // With no photos there is nothing to upload, so the rating is posted at once with an
           // empty osslist.
           if(filelist.size()==0){

               saveData();
           }else{
               showLoading();

               // Uploads every photo in filelist; each success reports its index and URL.
               UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(this, filelist);
               ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
                   @Override
                   public void onUploadCompleted(int index, String url) {
                       osslist.add(url);
                       // The post is triggered by the callback for the last index; with three
                       // photos that is index 2.
                       if(index==filelist.size()-1){
                           saveData();
                       }
                   }

                   @Override
                   public void onError(int index) {
                       // Uploading stops at the failed image and nothing is submitted. Tapping
                       // save again clears the tags and URLs before rebuilding them.
                       cancelLoading();
                       toast("图片上传失败");
                   }
               });
           }
        }
    }

    /**
     * 评论
     */
    public void saveData() {

        showLoading();

        // Sends the shop id, star count, message text, tag texts and uploaded URLs in one request.
        HttpRequestManager.getInstance(this).priseCooperationShop(id,
                star, message_et.getText().toString(), tag, osslist,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        cancelLoading();
                        toast("发布成功");
                        // The caller receives RESULT_CANCELED even after a successful post.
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
     * Redraws the photo grid from filelist.
     */
    public void refreshData() {

        publishDynamicGridviewListAdpter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.save_tv) {

            saveImage();
        } else if (view.getId() == R.id.tag1_tv) {
            // Each tag view toggles its flag. Selected shows colour c1 with the red outline;
            // unselected shows c3 with the black outline.
            if (istag1) {
                istag1 = false;

                tag1_tv.setTextColor(getResources().getColor(R.color.c3));
                tag1_tv.setBackground(getResources().getDrawable(R.drawable.ic_textline_black));

            } else {
                istag1 = true;
                tag1_tv.setTextColor(getResources().getColor(R.color.c1));
                tag1_tv.setBackground(getResources().getDrawable(R.drawable.ic_textline_red));

            }
        } else if (view.getId() == R.id.tag2_tv) {
            if (istag2) {
                istag2 = false;

                tag2_tv.setTextColor(getResources().getColor(R.color.c3));
                tag2_tv.setBackground(getResources().getDrawable(R.drawable.ic_textline_black));

            } else {
                istag2 = true;
                tag2_tv.setTextColor(getResources().getColor(R.color.c1));
                tag2_tv.setBackground(getResources().getDrawable(R.drawable.ic_textline_red));

            }
        } else if (view.getId() == R.id.tag3_tv) {
            if (istag3) {
                istag3 = false;

                tag3_tv.setTextColor(getResources().getColor(R.color.c3));
                tag3_tv.setBackground(getResources().getDrawable(R.drawable.ic_textline_black));

            } else {
                istag3 = true;
                tag3_tv.setTextColor(getResources().getColor(R.color.c1));
                tag3_tv.setBackground(getResources().getDrawable(R.drawable.ic_textline_red));

            }
        }

    }
}
