/*
 * Lets the user edit a shop's photo set in a three-column grid and returns the updated
 * ShopInfoBean to the caller. setData loads the photos the bean already holds into filelist.
 * Tapping a cell opens a camera or gallery chooser, and onActivityResult turns the chosen image
 * into a fresh local file and appends it to filelist. The save button runs saveImage, which keeps
 * remote URLs, uploads the local files through UpLoadImageToOSS and, once the last upload reports,
 * finishes with the bean under the "shopinfo" extra. filelist is shared by the adapter and both
 * paths, so every change to it is followed by notifyDataSetChanged.
 */
package com.zenvirio.shopApp.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.OSS.BaseManager;
import com.zenvirio.shopApp.OSS.UpLoadImageToOSS;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.adapter.PublishDynamicGridviewListAdpter;
import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.bean.ShopInfoBean;
import com.zenvirio.shopApp.dialog.SelectPhoto;
import com.zenvirio.shopApp.listener.SelectIndexListener;
import com.zenvirio.shopApp.utils.FilePath;

import java.util.ArrayList;

public class PublishShopImageActivity extends BaseActivity {
    NoScrollGridView gridView;
    TextView save_tv;

    ShopInfoBean shopInfoBean;
    ArrayList<PhotoUrlBean> filelist = new ArrayList<>();
    PublishDynamicGridviewListAdpter publishDynamicGridviewListAdpter;
    FilePath filePath;
    /**
     * Last resolved image path. onActivityResult overwrites it with the rewritten copy before
     * storing it in the new entry.
     */
    String path = "";

    @Override
    public int setLayout() {
        return R.layout.activity_publish_shop_image;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("编辑展示图片");
        // setData tolerates a missing bean, but saveImage dereferences it and its photo list
        // without a check.
        shopInfoBean= (ShopInfoBean) getIntent().getSerializableExtra("shopinfo");
        filePath = new FilePath(PublishShopImageActivity.this);
        setRightText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        save_tv=getView(R.id.save_tv);
        gridView = getView(R.id.group_backimage);
        gridView.setNumColumns(3);
        // The adapter gets the same filelist instance, so appending to the field and notifying is
        // enough to show a new photo.
        publishDynamicGridviewListAdpter = new PublishDynamicGridviewListAdpter(PublishShopImageActivity.this, filelist, 3);

        gridView.setAdapter(publishDynamicGridviewListAdpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every cell, whatever its position, opens the same chooser. Index 1 takes a
                // photo, index 2 picks from the gallery, and any other index does nothing.
                SelectPhoto.initPhotoPop(PublishShopImageActivity.this, "拍照", "从相册选取", "取消", false, new SelectIndexListener() {
                    @Override
                    public void selectButtonIndex(int index) {
                        if (index == 1) {
                            // The capture target is kept in the file field because
                            // onActivityResult reads the camera's photo back from it.
                            file = filePath.getFile_shop();
                            SelectPhoto.selectFromTake(PublishShopImageActivity.this, CodeGlobal.SELECT_PHOTO_FROM_TAKE, file);
                        } else if (index == 2) {
                            SelectPhoto.selectFromGallery(PublishShopImageActivity.this, CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
                        }
                    }
                });

            }
        });

        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        // Runs after the adapter is attached, so its notify call redraws the grid.
        setData();
    }

    /**
     * Copies the bean's photo URLs into filelist as entries with only photourl set. filelist is
     * never cleared, so calling this twice would list each photo twice.
     */
    public void setData(){

        if (shopInfoBean!=null&&shopInfoBean.getPhotos()!=null&&shopInfoBean.getPhotos().size()>0){
            for (int i=0;i<shopInfoBean.getPhotos().size();i++){

                PhotoUrlBean photoUrlBean=new PhotoUrlBean();
                photoUrlBean.setPhotourl(shopInfoBean.getPhotos().get(i));
                filelist.add(photoUrlBean);
            }
            publishDynamicGridviewListAdpter.notifyDataSetChanged();
        }

    }


    @Override
    public void getDatas() {

    }

    /**
     * The bean's photo list is rebuilt from scratch. It is cleared, then the remote URLs are moved
     * over, then the returned path of each uploaded local file is appended. filelist, the grid's
     * list, keeps every entry, so a save after a failed upload sends the remote URLs again.
     */
    public void saveImage(){

        // Requires shopInfoBean and its photo list to be non-null.
        shopInfoBean.getPhotos().clear();
        if (filelist.size()>0){
            // Already uploaded photos are kept as they are; only local files are uploaded
            final ArrayList<PhotoUrlBean> uploadlist = new ArrayList<>();
            for (int i=filelist.size()-1;i>=0;i--){
                // The loop walks backwards, so kept URLs land in reverse order: [A(http),
                // B(local), C(http)] gives photos [C, A] and uploads [B].
                if (filelist.get(i).getPhotourl().contains("http://")){
                    shopInfoBean.getPhotos().add(filelist.get(i).getPhotourl());
                }else{
                    // Inserting at 0 undoes the backward walk, so uploads keep grid order:
                    // [A(http), B(local), D(local)] gives uploadlist [B, D].
                    uploadlist.add(0, filelist.get(i));
                }
            }
            // Nothing local to send, so the screen finishes at once with only the kept URLs.
            if (uploadlist.size()==0){
                Intent intent = new Intent();
                intent.putExtra("shopinfo", shopInfoBean);
                // The bean goes back with RESULT_CANCELED, so the caller reads the "shopinfo"
                // extra without relying on RESULT_OK.
                setResult(RESULT_CANCELED, intent);
                finishActivityByAniamtion();
            }else {
                showLoading();
                UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(PublishShopImageActivity.this, uploadlist);

                ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {

                    @Override
                    public void onUploadCompleted(int index, String url) {
                        // Uploaded paths are appended after the kept remote URLs, in upload order.
                        shopInfoBean.getPhotos().add(url);
                        // Uploads run in order and stop at the first failure, so the callback for
                        // the last index means every photo is up.
                        if (index == uploadlist.size() - 1) {
                            cancelLoading();
                            Intent intent = new Intent();
                            intent.putExtra("shopinfo", shopInfoBean);
                            setResult(RESULT_CANCELED, intent);
                            finishActivityByAniamtion();
                        }

                    }

                    @Override
                    public void onError(int index) {
                        // The activity stays open, so the user can save again.
                        cancelLoading();
                        toast("图片上传失败");
                    }
                });
            }

        }else {
            toast("请选择照片");
        }
    }





    /**
     * Both chooser results are handled the same way. The image is decoded, rotated when its
     * orientation degree is not zero, and saved to a new file from filePath, so the entry never
     * points at the user's original. Width and height are read from the bitmap that was saved, so
     * they reflect any rotation, and they feed the upload folder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick changes nothing.
        if (resultCode == RESULT_OK) {

            if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_GALLERY) {
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                Uri uri = data.getData();
                // A gallery result without a URI is dropped without notice.
                if (uri != null) {
                    path = SelectPhoto.getRealFilePathFromUri(PublishShopImageActivity.this, uri);
                    int degree = SelectPhoto.getBitmapDegree(path);
                    if (degree != 0) {

                        Bitmap bb = SelectPhoto.readFileInputStream565(path);

                        bb = SelectPhoto.rotateBitmapByDegree(bb, degree);

                        // The rotated bitmap goes to a new shop file and path is switched to it,
                        // so the upload sends the upright copy.
                        path = filePath.getFile_shop().getAbsolutePath();

                        SelectPhoto.saveBitmap(path, bb);

                        photoUrlBean.setWidth("" + bb.getWidth());

                        photoUrlBean.setHeight("" + bb.getHeight());



                    } else {
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        // Even an unrotated image is decoded and saved again, so every local entry
                        // is a file created through filePath.
                        path = filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth("" + bb.getWidth());
                        photoUrlBean.setHeight("" + bb.getHeight());


                    }

                    photoUrlBean.setPhotourl(path);
                    photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                    // The upload folder is feed/uid/width/height/. A uid of 42 and an 800x600
                    // image give "feed/42/800/600/".
                    String folder = "feed" + "/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                    photoUrlBean.setFolder(folder);

                    filelist.add(photoUrlBean);

                    refreshData();
                }

            } else if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_TAKE) {
                PhotoUrlBean photoUrlBean = new PhotoUrlBean();
                // Reads back the file chosen when the camera was launched, so the file field must
                // still hold it.
                path = SelectPhoto.getRealFilePathFromUri(PublishShopImageActivity.this, Uri.fromFile(file));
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
                String folder = "feed" + "/" + photoUrlBean.getUid() + "/" + photoUrlBean.getWidth() + "/" + photoUrlBean.getHeight() + "/";
                photoUrlBean.setFolder(folder);

                filelist.add(photoUrlBean);

                refreshData();


            }
        }
    }

    /**
     * Redraws the grid from filelist.
     */
    public void refreshData() {
        publishDynamicGridviewListAdpter.notifyDataSetChanged();
    }



}
