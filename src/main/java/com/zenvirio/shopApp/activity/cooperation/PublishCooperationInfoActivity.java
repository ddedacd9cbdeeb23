/*
 * Lets a user publish a new cooperation request or edit an existing one, chosen by the intent's
 * "type" extra. Form fields, picked photos, the picked location and the picked category all end up
 * in one CooperationInfoBean. Photos are held in filelist, which also feeds the grid adapter.
 * Pressing the right-hand title text validates the form, uploads any local photos through
 * UpLoadImageToOSS, writes the returned names into the bean and only then sends it through
 * HttpRequestManager. On success the screen closes with RESULT_CANCELED; on any failure it stays
 * open and shows a toast.
 */
package com.zenvirio.shopApp.activity.cooperation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zenvirio.shopApp.activity.map.SelectAddressActivity;
import com.zenvirio.shopApp.adapter.PublishDynamicGridviewListAdpter;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.bean.SelectServiccBean;
import com.zenvirio.shopApp.dialog.SelectPhoto;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.listener.SelectIndexListener;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FilePath;

import java.util.ArrayList;

/**
 * 发布合作需求
 */
public class PublishCooperationInfoActivity extends BaseActivity implements View.OnClickListener{
    /**上传图片*/
    NoScrollGridView gridView;
    LinearLayout select_address_lay,select_service_lay;
    TextView select_address_tv;
    EditText name_et,message_et,money_et;
    TextView type_tv;

    TextView title_num_tv;
    PublishDynamicGridviewListAdpter publishDynamicGridviewListAdpter;

    FilePath filePath;
    String path="";
    /**
     * Photos shown in the grid: local files added in onActivityResult plus, when editing, server
     * URLs loaded by setData. Both save paths read it to decide what must be uploaded first.
     */
    ArrayList<PhotoUrlBean> filelist=new ArrayList<>();
    /**
     * Names returned by OSS uploads, in callback order; saveImage clears it before each attempt
     * and hands it to the bean once the last upload reports in.
     */
    ArrayList<String> osslist=new ArrayList<>();
    /**
     * These stay 0 until the address picker returns or setData loads them, and saveImage refuses
     * to publish while either is 0 or below.
     */
    double lat=0,lng=0;
    String address;

    /**
     * Collects everything sent to the server; when editing it is replaced by the copy passed in
     * the intent.
     */
    CooperationInfoBean cooperationInfoBean=new CooperationInfoBean();

    int type=0;//0 发布需求  1 修改需求
    @Override
    public int setLayout() {
        return R.layout.activity_publish_cooperation;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("发布合作需求");
        // Read before the type==1 branch below and before any press of the right button, both of
        // which depend on it; a missing extra means publish.
        type=getIntent().getIntExtra("type",0);
        filePath=new FilePath(this);
        setRightText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==0){
                    saveImage();
                }else {
                    saveModifyImage();
                }
            }
        });
        gridView=getView(R.id.group_backimage);
        select_address_lay=getView(R.id.select_address_lay);
        select_service_lay=getView(R.id.select_service_lay);
        select_address_tv=getView(R.id.select_address_tv);
        name_et=getView(R.id.name_et);
        message_et=getView(R.id.message_et);
        money_et=getView(R.id.money_et);
        type_tv=getView(R.id.type_tv);
        title_num_tv=getView(R.id.title_num_tv);

        select_address_lay.setOnClickListener(this);
        select_service_lay.setOnClickListener(this);
        // setData runs before initUI so that filelist already holds the server photos when initUI
        // builds the adapter and refreshes it.
        if(type==1){
            cooperationInfoBean=(CooperationInfoBean)getIntent().getSerializableExtra("cooperationInfoBean");
            setData();
        }
        initUI();
    }

    public void initUI(){
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming with setText fires this watcher again, and that second pass sees
                // exactly 30 characters and updates the counter. For example, pasting 35
                // characters shows the toast, keeps the first 30 and the counter reads 30.
                String str=name_et.getText().toString();
                if(str.length()>30){
                    toast("标题成都不能超过30个字");
                    name_et.setText(str.substring(0,30));
                    name_et.setSelection(30);
                }else{
                    title_num_tv.setText(str.length()+"");
                }
            }
        });
        gridView.setNumColumns(4);
        publishDynamicGridviewListAdpter=new PublishDynamicGridviewListAdpter(this,filelist,4);
        gridView.setAdapter(publishDynamicGridviewListAdpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every grid cell opens the same chooser; index 1 is the camera, 2 is the gallery,
                // and any other index (cancel) does nothing.
                SelectPhoto.initPhotoPop(PublishCooperationInfoActivity.this,"拍照",
                        "从相册选取","取消",
                        false,
                        new SelectIndexListener() {
                            @Override
                            public void selectButtonIndex(int index) {
                                if(index==1){

                                    // The target is kept in file so that the camera branch of
                                    // onActivityResult can read the same path back.
                                    file=filePath.getFile_shop();
                                    SelectPhoto.selectFromTake(PublishCooperationInfoActivity.this,
                                            CodeGlobal.SELECT_PHOTO_FROM_TAKE,file);
                                }else if(index==2){
                                    SelectPhoto.selectFromGallery(PublishCooperationInfoActivity.this,
                                            CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
                                }
                            }
                        });
            }
        });
        refreshData();
    }

    /**修改需求  数据填充*/
    public void setData(){
        if(cooperationInfoBean!=null){
            if(cooperationInfoBean.getPhotos()!=null&&cooperationInfoBean.getPhotos().size()>0){
                for(int i=0;i<cooperationInfoBean.getPhotos().size();i++){
                    PhotoUrlBean photoUrlBean=new PhotoUrlBean();
                    photoUrlBean.setPhotourl(cooperationInfoBean.getPhotos().get(i));
                    filelist.add(photoUrlBean);
                }
            }
            name_et.setText(cooperationInfoBean.getTitle());
            message_et.setText(cooperationInfoBean.getDesc());
            select_address_tv.setText(cooperationInfoBean.getAddress());
            // Money is kept as 100 times the entered amount (see saveImage), so integer division
            // turns "2500" back into 25; "2599" would also show 25.
            money_et.setText(Long.parseLong(cooperationInfoBean.getMoney())/100+"");
            // Category and item are shown joined by a hyphen, the same format the category picker
            // result uses.
            type_tv.setText(cooperationInfoBean.getCate()+"-"+cooperationInfoBean.getItem());
            // These parse calls throw on a non-numeric string, so the edit data must carry valid
            // coordinates.
            lat=Double.parseDouble(cooperationInfoBean.getLat());
            lng=Double.parseDouble(cooperationInfoBean.getLng());
        }
    }

    @Override
    public void getDatas() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            if(requestCode==CodeGlobal.SELECT_PHOTO_FROM_GALLERY){
                PhotoUrlBean photoUrlBean=new PhotoUrlBean();
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // The photo is decoded and written again to a path from
                    // filePath.getFile_shop(), rotated first when getBitmapDegree reports a
                    // rotation. The recorded width and height therefore describe the saved bitmap:
                    // a 4000x3000 photo turned by 90 is stored as 3000x4000.
                    path = SelectPhoto.getRealFilePathFromUri(this, selectedUri);
                    int degree=SelectPhoto.getBitmapDegree(path);
                    if(degree!=0){
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        bb= SelectPhoto.rotateBitmapByDegree(bb,degree);
                        path= filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth(""+bb.getWidth());
                        photoUrlBean.setHeight(""+bb.getHeight());
                    }else{
                        Bitmap bb = SelectPhoto.readFileInputStream565(path);
                        path= filePath.getFile_shop().getAbsolutePath();
                        SelectPhoto.saveBitmap(path, bb);
                        photoUrlBean.setWidth(""+bb.getWidth());
                        photoUrlBean.setHeight(""+bb.getHeight());
                    }
                    photoUrlBean.setPhotourl(path);
                    photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                    // The upload folder embeds uid and pixel size, so uid 12 with a 1080x1920
                    // image gives "feed/12/1080/1920/".
                    String folder= "feed/"+photoUrlBean.getUid()+
                            "/"+photoUrlBean.getWidth()+"/"+photoUrlBean.getHeight()+"/";
                    photoUrlBean.setFolder(folder);
                    filelist.add(photoUrlBean);
                    refreshData();
                }

            }else if(requestCode==CodeGlobal.SELECT_PHOTO_FROM_TAKE){
                PhotoUrlBean photoUrlBean=new PhotoUrlBean();
                // Reads back the file chosen when the camera was started; the remaining steps
                // mirror the gallery branch.
                path=SelectPhoto.getRealFilePathFromUri(this,Uri.fromFile(file));
                int degree=SelectPhoto.getBitmapDegree(path);
                if(degree!=0){
                    Bitmap bb = SelectPhoto.readFileInputStream565(path);
                    bb=SelectPhoto.rotateBitmapByDegree(bb,degree);
                    path=filePath.getFile_shop().getAbsolutePath();
                    SelectPhoto.saveBitmap(path, bb);
                    photoUrlBean.setWidth(""+bb.getWidth());
                    photoUrlBean.setHeight(""+bb.getHeight());
                }else{
                    Bitmap bb = SelectPhoto.readFileInputStream565(path);
                    path=filePath.getFile_shop().getAbsolutePath();
                    SelectPhoto.saveBitmap(path, bb);
                    photoUrlBean.setWidth(""+bb.getWidth());
                    photoUrlBean.setHeight(""+bb.getHeight());
                }
                photoUrlBean.setPhotourl(path);
                photoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
                String folder="feed/"+photoUrlBean.getUid()+
                        "/"+photoUrlBean.getWidth()+"/"+photoUrlBean.getHeight()+"/";
                photoUrlBean.setFolder(folder);
                filelist.add(photoUrlBean);
                refreshData();
            }
        }else if(resultCode==RESULT_CANCELED){
            if(requestCode==CodeGlobal.REFRESH_GPS){
                if(data!=null){
                    // Missing extras fall back to 0, which saveImage later rejects as no location.
                    lat=data.getDoubleExtra("lat",0);
                    lng=data.getDoubleExtra("lng",0);
                    address=data.getStringExtra("address");
                    select_address_tv.setText(data.getStringExtra("address"));
                }
            }else if(requestCode==CodeGlobal.REFRESH_DATA){
                if(data!=null){
                    SelectServiccBean selectServiccBean=(SelectServiccBean)data.getSerializableExtra("result");
                    // Only cate and item go into the bean; type_tv's text is what the save methods
                    // check to see whether a category was chosen.
                    cooperationInfoBean.setCate(selectServiccBean.getCate());
                    cooperationInfoBean.setItem(selectServiccBean.getName());
                    type_tv.setText(selectServiccBean.getCate()+"-"+selectServiccBean.getName());
                }
            }
        }
    }
    /**
     * 本地图片上传
     */
    public void saveImage(){
        // Checks run in screen order: title, description, money, address, category, then
        // coordinates. The first failure shows a toast and returns, and the fields already copied
        // into the bean stay set.
        if(TextUtils.isEmpty(name_et.getText().toString())){
            toast("请输入标题");
            return;
        }
        cooperationInfoBean.setTitle(name_et.getText().toString());

        if(TextUtils.isEmpty(message_et.getText().toString())){
            toast("请输入具体需求");
            return;
        }
        cooperationInfoBean.setDesc(message_et.getText().toString());

        if(TextUtils.isEmpty(money_et.getText().toString())){
            toast("请输入酬金");
            return;
        }
        long money=0;
        try{
            // Only whole numbers pass; input such as "12.5" fails here and shows the amount toast.
            money=Long.parseLong(money_et.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
            toast("请输入正确的金额");
            return;
        }

        // Stored as 100 times the entered amount, so 25 becomes "2500".
        cooperationInfoBean.setMoney(100*money+"");

        if(TextUtils.isEmpty(select_address_tv.getText().toString())){
            toast("请选择施工地点");
            return;
        }
        cooperationInfoBean.setAddress(select_address_tv.getText().toString());
        cooperationInfoBean.setLat(lat+"");
        cooperationInfoBean.setLng(lng+"");
        if(TextUtils.isEmpty(type_tv.getText().toString())){
            toast("请选择分类");
            return;
        }
        // Coordinates of 0 or below count as no location, which is also their value before any
        // address has been picked.
        if(lat<=0||lng<=0){
            toast("位置信息获取失败，请先开启定位");
            return;
        }
        // With no photos the request goes out at once; otherwise saveData waits for the callback
        // of the last upload.
        if(filelist.size()==0){
            saveData();
        }else{
            // Cleared so that names from an earlier failed attempt are not sent with this one.
            osslist.clear();
            showLoading();
            UpLoadImageToOSS ossImageUpload=new UpLoadImageToOSS(this,filelist);
            ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
                @Override
                public void onUploadCompleted(int index, String filename) {
                    osslist.add(filename);
                    // Uploads run in list order and stop at the first failure, so the callback
                    // for the last position means every photo is up.
                    if(index==filelist.size()-1){
                        cooperationInfoBean.setPhotos(osslist);
                        saveData();
                    }
                }

                @Override
                public void onError(int index) {
                    // Only the spinner is hidden and a toast shown; the form keeps its state, so
                    // the user can press publish again.
                    cancelLoading();
                    toast("图片上传失败");
                }
            });
        }

    }

    /**
     * 本地图片上传
     */
    public void saveModifyImage(){
        // Same checks and money conversion as saveImage but without the coordinate check, so an
        // edit keeps whatever lat and lng setData or the address picker set.
        if(TextUtils.isEmpty(name_et.getText().toString())){
            toast("请输入标题");
            return;
        }
        cooperationInfoBean.setTitle(name_et.getText().toString());

        if(TextUtils.isEmpty(message_et.getText().toString())){
            toast("请输入具体需求");
            return;
        }
        cooperationInfoBean.setDesc(message_et.getText().toString());

        if(TextUtils.isEmpty(money_et.getText().toString())){
            toast("请输入酬金");
            return;
        }

        long money=0;
        try{
            money=Long.parseLong(money_et.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
            toast("请输入正确的金额");
            return;
        }
        cooperationInfoBean.setMoney(100*money+"");


        if(TextUtils.isEmpty(select_address_tv.getText().toString())){
            toast("请选择施工地点");
            return;
        }
        cooperationInfoBean.setAddress(select_address_tv.getText().toString());
        cooperationInfoBean.setLat(lat+"");
        cooperationInfoBean.setLng(lng+"");

        if(TextUtils.isEmpty(type_tv.getText().toString())){
            toast("请选择分类");
            return;
        }

        // Rebuilds the photo list from the current grid, so photos the user removed are not sent
        // again. The grid keeps its server photos, so a retry after a failure sends them again.
        if(cooperationInfoBean.getPhotos()!=null&&cooperationInfoBean.getPhotos().size()>0){
            cooperationInfoBean.getPhotos().clear();
        }
        final ArrayList<PhotoUrlBean> uploadlist=new ArrayList<>();
        if(filelist.size()>0){
            for(int i=filelist.size()-1;i>=0;i--){
                if(filelist.get(i).getPhotourl().contains("http://")){
                    cooperationInfoBean.getPhotos().add(filelist.get(i).getPhotourl());
                }else{
                    uploadlist.add(0,filelist.get(i));
                }
            }
        }
        if(uploadlist.size()==0){
            saveModifyData();
        }else{
            showLoading();
            UpLoadImageToOSS ossImageUpload=new UpLoadImageToOSS(this,uploadlist);
            ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
                @Override
                public void onUploadCompleted(int index, String filename) {
                    osslist.add(filename);
                    // Uploaded names go straight into the bean after the kept server URLs, so
                    // saveModifyData sees the full set once the last index arrives.
                    cooperationInfoBean.getPhotos().add(filename);
                    if(index==uploadlist.size()-1){
                        saveModifyData();
                    }
                }

                @Override
                public void onError(int index) {
                    cancelLoading();
                    toast("图片上传失败");
                }
            });
        }
    }

    /**发布合作需求*/
    public void saveData(){
        // Shows its own spinner even when called from an upload callback that already showed one;
        // both onSuccess and onFailure cancel it.
        showLoading();
        HttpRequestManager.getInstance(this).publishCooperation(cooperationInfoBean, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                cancelLoading();
                // The caller receives RESULT_CANCELED on success, the same code this screen's own
                // pickers use to return their data.
                setResult(RESULT_CANCELED);
                finishActivityByAniamtion();
            }

            @Override
            public void onFailure(String error) {
                cancelLoading();
                toast(error);
            }
        });
    }
    /**保存修改后的合作需求*/
    public void saveModifyData(){
        showLoading();
        // Same flow as saveData, but it sends the edited bean through modifyCooperation.
        HttpRequestManager.getInstance(this).modifyCooperation(cooperationInfoBean, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                cancelLoading();
                setResult(RESULT_CANCELED);
                finishActivityByAniamtion();
            }

            @Override
            public void onFailure(String error) {
                cancelLoading();
                toast(error);
            }
        });
    }


    public void refreshData(){
        // Called after every change to filelist so that the grid redraws.
        publishDynamicGridviewListAdpter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // These request codes must match the ones onActivityResult checks: REFRESH_GPS for the
        // address and REFRESH_DATA for the category.
        if(v.getId()==R.id.select_address_lay){
            Intent intent=new Intent(this,SelectAddressActivity.class);
            startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_GPS);
        }else if(v.getId()==R.id.select_service_lay){
            Intent intent=new Intent(this,SelectShopServiceActivity2.class);
            startActivityForResultByAniamtion(intent,CodeGlobal.REFRESH_DATA);
        }
    }
}
