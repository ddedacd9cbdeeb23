/*
 * Lets the user rate one goods from an order with a star score, text and optional photos, then
 * sends the review. Photos come from the camera or the gallery through the grid, are redrawn into
 * new files and queued in filelist. On save, checkData sends the flow to saveImage when photos
 * exist. saveImage uploads them with UpLoadImageToOSS and collects their URLs in osslist, and the
 * last upload callback calls saveData. saveData sends order_id, goods_id, the text, star and
 * osslist through priseGoods. Without photos, checkData calls saveData directly.
 */
package com.zenvirio.shopApp.activity.prise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.listener.SelectIndexListener;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FilePath;

import java.util.ArrayList;

/**
 * 商品评价
 */

public class PriseGoodsActivity extends BaseActivity implements View.OnClickListener {
    EditText message_et;
    TextView save_tv;
    RatingBar ratingBar;

    /**
     * Passed to the grid adapter and also used for upload; refreshData after each addition redraws
     * the grid.
     */
    ArrayList<PhotoUrlBean> filelist = new ArrayList<>();
    /**
     * URLs returned by the uploads, in the order their callbacks arrive; cleared at the start of
     * each upload round.
     */
    ArrayList<String> osslist = new ArrayList<>();
    /**
     * Shared by both result branches: it first holds the source photo's path, then the path of the
     * new file written from it.
     */
    String path = "";
    FilePath filePath;
    NoScrollGridView gridView;
    PublishDynamicGridviewListAdpter publishDynamicGridviewListAdpter;
    String order_id;//订单id
    String goods_id;//商品id
    /**
     * Stays equal to the bar, because initViews sets the bar to 1 and the listener copies every
     * change, so an untouched bar sends 1.
     */
    float star = 1;//默认1分

    @Override
    public int setLayout() {
        return R.layout.activity_prise_goods;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("匿名评价");
        order_id=getIntent().getStringExtra("order_id");
        goods_id=getIntent().getStringExtra("goods_id");

        filePath = new FilePath(this);
        gridView = getView(R.id.gridview);
        message_et = getView(R.id.message_et);
        save_tv = getView(R.id.save_tv);

        save_tv.setOnClickListener(this);

        ratingBar= getView(R.id.rb);
        ratingBar.setClickable(true);
        ratingBar.setStar(1);
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                star=ratingCount;
            }
        });
    }

    @Override
    public void getDatas() {
        gridView.setNumColumns(4);
        publishDynamicGridviewListAdpter = new PublishDynamicGridviewListAdpter(this, filelist, 4);
        gridView.setAdapter(publishDynamicGridviewListAdpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any cell opens the same chooser whatever its position: index 1 takes a
                // photo, index 2 picks from the gallery, and cancel triggers neither.
                SelectPhoto.initPhotoPop(PriseGoodsActivity.this, "拍照", "从相册选取", "取消", false, new SelectIndexListener() {

                    @Override
                    public void selectButtonIndex(int index) {
                        if (index == 1) {
                            // The target file is kept in the file field because onActivityResult
                            // reads the capture back from it, not from the returned Intent.
                            file = filePath.getFile_shop();
                            SelectPhoto.selectFromTake(PriseGoodsActivity.this, CodeGlobal.SELECT_PHOTO_FROM_TAKE, file);
                        } else if (index == 2) {
                            SelectPhoto.selectFromGallery(PriseGoodsActivity.this, CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
                        }
                    }
                });
            }
        });
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick is ignored and filelist is left unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_GALLERY) {// 选择图片
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                Uri selectedUri = data.getData();
                // A gallery result without a URI adds nothing.
                if (selectedUri != null) {
                    path = SelectPhoto.getRealFilePathFromUri(this, selectedUri);
                    // Both branches re-encode the picture into a new file from getFile_shop, so
                    // the queued path is always that new file; a nonzero degree also turns the
                    // bitmap first.
                    int degree = SelectPhoto.getBitmapDegree(path);
                    // 关于旋转的照片需要重新选装
                    if (degree != 0) {// 旋转照片角度
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        bb = SelectPhoto.rotateBitmapByDegree(bb, degree);
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        // Width and height are read from the bitmap after turning, so they
                        // describe the image as saved.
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
                    // The folder embeds uid and saved size, e.g. uid 12 with a 1080 by 1920 image
                    // gives feed/12/1080/1920/.
                    String folder = "feed/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                    photoUrlBean.setFolder(folder);
                    filelist.add(photoUrlBean);
                    refreshData();
                }
            } else if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_TAKE) {// 拍照
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                // The capture path comes from the file field set when the camera option was
                // chosen.
                path = SelectPhoto.getRealFilePathFromUri(this, Uri.fromFile(file));
                int degree = SelectPhoto.getBitmapDegree(path);
                // 关于旋转的照片需要重新选装
                if (degree != 0) {// 旋转照片角度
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
     * Only redraws, and relies on the adapter built in getDatas; it runs once there and again
     * after each photo is added.
     */
    public void refreshData() {
        publishDynamicGridviewListAdpter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_tv:
                checkData();
                break;
            default:
                break;
        }
    }

    /**
     * Text is required first; then the photos decide the path, and with any photo queued the
     * submission waits for the uploads.
     */
    public void checkData(){
        if (TextUtils.isEmpty(message_et.getText().toString())){
            toast("请输入评价内容");
        }else if (filelist.size()>0){
            saveImage();
        }else{
            //无图评价
            saveData();
        }
    }

    public void saveImage(){
        // Cleared first so a retry after a failed round does not resend URLs from the earlier
        // round; every photo is uploaded again.
        osslist.clear();
        // Repeats the text check from checkData so this method holds up when called on its own.
        if (TextUtils.isEmpty(message_et.getText().toString())){
            toast("请输入评价的内容");
            return;
        }
        showLoading();
        UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(this, filelist);
        ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
            @Override
            public void onUploadCompleted(int index, String url) {
                // With three photos, the callbacks for indexes 0 and 1 only collect URLs, and
                // index 2 triggers the submission.
                osslist.add(url);
                // Submission is triggered by the callback whose index is the last file's; uploads
                // run in order and stop at the first failure, so every photo is up by then.
                if (index == filelist.size() - 1) {
                    saveData();
                }
            }

            @Override
            public void onError(int index) {
                // Uploading stops at the failed file and nothing is submitted.
                cancelLoading();
                toast("图片上传失败");
            }
        });
    }

    public void saveData(){
        // The loading dialog may already be showing from saveImage; cancelLoading in either
        // callback closes it.
        showLoading();
        // star is sent as the float the bar last reported, and osslist as collected, which is
        // empty when no photo was uploaded.
        HttpRequestManager.getInstance(this).priseGoods(order_id,goods_id,message_et.getText().toString(),star,osslist, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                toast("发布成功");
                setResult(RESULT_CANCELED);
                // The screen closes only after the request succeeds.
                finishActivityByAniamtion();
            }

            @Override
            public void onFailure(String result) {
                // On failure the form stays filled; saving again uploads the photos again because
                // saveImage clears osslist.
                cancelLoading();
                toast(result);
            }
        });

    }
}
