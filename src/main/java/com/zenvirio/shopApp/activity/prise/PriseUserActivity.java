/*
 * Lets the user rate and review a person passed in by id, name and image: a star rating, required
 * text, and optional photos from the camera or gallery. Each chosen photo is re-encoded into a new
 * local file, rotated upright when its metadata says so, and appended to filelist, which the grid
 * adapter shows. On save, photos are uploaded first and their returned URLs gathered in osslist;
 * saveData then sends id, star, text and osslist in one request. initViews must run before
 * getDatas, since the adapter and listeners use the views it binds.
 */
package com.zenvirio.shopApp.activity.prise;

import android.app.Activity;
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

public class PriseUserActivity extends BaseActivity {

	ImageView user_image ;
	TextView user_name ;
	TextView save_tv ;
	EditText message_et ;
	RatingBar ratingBar ;

	FilePath filePath ;
	NoScrollGridView gridView ;

	/**
	 * Photos chosen so far, in order. The grid adapter shares this list, so it must be changed in
	 * place and followed by refreshData.
	 */
	ArrayList<PhotoUrlBean> filelist = new ArrayList<PhotoUrlBean>();
	/**
	 * Uploaded URLs, filled by upload callbacks and cleared before each upload run.
	 */
	ArrayList<String> osslist = new ArrayList<String>();

	String path = "" ;
	String name ;
	String image ;
	String id ;
	/**
	 * Star count sent with the review. It starts at 5 to match the bar's initial setting and is
	 * replaced by the whole-star value on each change.
	 */
	int star = 5 ;

	PublishDynamicGridviewListAdpter publishDynamicGridviewListAdpter ;

	@Override
	public int setLayout() { return R.layout.activity_prise_user; }

	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("评价");

		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		image = getIntent().getStringExtra("image");

		filePath = new FilePath(PriseUserActivity.this);
		gridView = getView(R.id.gridview);
		user_image = getView(R.id.user_image);
		user_name = getView(R.id.user_name);
		save_tv = getView(R.id.save_tv);
		message_et = getView(R.id.message_et);
		ratingBar = getView(R.id.rb);
		ratingBar.setClickable(true);
		ratingBar.setStar(5.0f);
		ratingBar.setStepSize(RatingBar.StepSize.Full);
		ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float ratingCount) {
				// With full-step bars the float is a whole number, so the cast loses nothing: 3.0
				// becomes 3.
				star = (int) ratingCount ;
			}
		});

		MImageLoader.displayImage(image , user_image);
		user_name.setText(name);

		save_tv.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { saveImage(); } });
	}

	@Override
	public void getDatas() {
		gridView.setNumColumns(4);
		// The last argument 4 matches setNumColumns(4) above.
		publishDynamicGridviewListAdpter = new PublishDynamicGridviewListAdpter(PriseUserActivity.this, filelist , 4);
		gridView.setAdapter(publishDynamicGridviewListAdpter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Every grid cell opens the same chooser. Index 1 is the first button (camera) and
				// 2 the second (gallery); any other value, such as cancel, does nothing.
				SelectPhoto.initPhotoPop(PriseUserActivity.this, "拍照", "从相册选取",
						"取消", false, new SelectIndexListener() {
					@Override
					public void selectButtonIndex(int index) {
						if(index == 1){
							// A fresh target file is created and kept in file, so onActivityResult
							// can read the camera output from the same path.
							file = filePath.getFile_shop();
							SelectPhoto.selectFromTake(PriseUserActivity.this, CodeGlobal.SELECT_PHOTO_FROM_TAKE, file);
						}else if(index == 2){
							SelectPhoto.selectFromGallery(PriseUserActivity.this, CodeGlobal.SELECT_PHOTO_FROM_GALLERY);
						}
					}
				});

			}
		});

		refreshData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a closed picker, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_GALLERY) {
				PhotoUrlBean tempPhotoUrlBean = new PhotoUrlBean();

				Uri originalUri = data.getData();
				if (originalUri != null) {
					// path is later reassigned from the source image to a new local copy, so the
					// bean points at the re-saved file rather than the gallery original.
					path = SelectPhoto.getRealFilePathFromUri(this, originalUri);
					int degree = SelectPhoto.getBitmapDegree(path);
					// A nonzero degree means the pixels are rotated before saving, and width and
					// height come from the rotated bitmap. A photo stored 4000x3000 with 90
					// degrees is recorded as 3000x4000.
					if (degree != 0) {
						Bitmap bb = SelectPhoto.readFileInputStream565(path);
						Bitmap bitmap = SelectPhoto.rotateBitmapByDegree(bb, degree);
						path = filePath.getFile_shop().getAbsolutePath();
						SelectPhoto.saveBitmap(path, bitmap);
						tempPhotoUrlBean.setWidth(bitmap.getWidth() + "");
						tempPhotoUrlBean.setHeight(bitmap.getHeight() + "");
					} else {
						Bitmap bb = SelectPhoto.readFileInputStream565(path);
						path = filePath.getFile_shop().getAbsolutePath();
						SelectPhoto.saveBitmap(path, bb);
						tempPhotoUrlBean.setWidth(bb.getWidth() + "");
						tempPhotoUrlBean.setHeight(bb.getHeight() + "");
					}
					tempPhotoUrlBean.setPhotourl(path);
					tempPhotoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
					// The remote folder is built from uid, width and height: uid 12 and 3000x4000
					// give feed/12/3000/4000/.
					String folder = "feed/" + tempPhotoUrlBean.getUid()
							+ "/" + tempPhotoUrlBean.getWidth() + "/"
							+ tempPhotoUrlBean.getHeight() + "/";
					tempPhotoUrlBean.setFolder(folder);
					filelist.add(tempPhotoUrlBean);

					refreshData();
				}
			} else if (requestCode == CodeGlobal.SELECT_PHOTO_FROM_TAKE) {
				PhotoUrlBean tempPhotoUrlBean = new PhotoUrlBean();
				// The camera writes to the file chosen when the chooser opened, so the result
				// intent's data is not read here.
				Uri originalUri = Uri.fromFile(file);
				path = SelectPhoto.getRealFilePathFromUri(this, originalUri);
				int degree = SelectPhoto.getBitmapDegree(path);
				if (degree != 0) {
					Bitmap bb = SelectPhoto.readFileInputStream565(path);
					Bitmap bitmap = SelectPhoto.rotateBitmapByDegree(bb, degree);
					path = filePath.getFile_shop().getAbsolutePath();
					SelectPhoto.saveBitmap(path, bitmap);
					tempPhotoUrlBean.setWidth(bitmap.getWidth() + "");
					tempPhotoUrlBean.setHeight(bitmap.getHeight() + "");
				} else {
					Bitmap bb = SelectPhoto.readFileInputStream565(path);
					path = filePath.getFile_shop().getAbsolutePath();
					SelectPhoto.saveBitmap(path, bb);
					tempPhotoUrlBean.setWidth(bb.getWidth() + "");
					tempPhotoUrlBean.setHeight(bb.getHeight() + "");
				}
				tempPhotoUrlBean.setPhotourl(path);
				tempPhotoUrlBean.setUid(App.getInstance().getUserInfo().getUid());
				String folder = "feed/" + tempPhotoUrlBean.getUid()
						+ "/" + tempPhotoUrlBean.getWidth() + "/"
						+ tempPhotoUrlBean.getHeight() + "/";
				tempPhotoUrlBean.setFolder(folder);
				filelist.add(tempPhotoUrlBean);

				refreshData();

			}
		}

	}

	public void saveImage(){
		// Text is required even when photos are attached. An empty field stops here with a toast.
		if(TextUtils.isEmpty(message_et.getText().toString())){
			toast("请输入评论内容");
		}else{
			if(filelist.size() == 0){
				saveData();
			}else{
				osslist.clear();
				showLoading();
				// The upload covers the whole filelist, and each success reports its position in
				// index.
				UpLoadImageToOSS ossImageUpload = new UpLoadImageToOSS(PriseUserActivity.this, filelist);
				ossImageUpload.asyncPutObjectFromLocalFileList(new BaseManager.OnUploadOOSImageResultListener() {
					@Override
					public void onUploadCompleted(int index, String url) {
						osslist.add(url);
						// Submission starts when the callback for the last position arrives.
						// osslist holds URLs in the order their callbacks arrived.
						if (index == filelist.size() - 1) {
							saveData();
						}
					}
					@Override
					public void onError(int index) {
						// Uploading stops at the failed photo and nothing is submitted.
						cancelLoading();
						toast("图片上传失败");
					}
				});
			}
		}
	}

	/**
	 * When called with no photos, osslist is still empty because only upload callbacks fill it.
	 */
	public void saveData(){
		showLoading();
		HttpRequestManager.getInstance(PriseUserActivity.this).priseCooperationOwner(
				id, star , message_et.getText().toString(), osslist, new ResultCallBack() {
					@Override public void onSuccess(JSONObject result) {
						cancelLoading();
						toast("发布成功");
						// The caller checks for RESULT_CANCELED, not RESULT_OK.
						setResult(RESULT_CANCELED);
						finishActivityByAniamtion();
					}
					@Override public void onFailure(String result) {
						cancelLoading();
						toast(result);
					}
				});
	}


	public void refreshData(){
		// Redraws the grid from filelist. This is needed after every add because the adapter reads
		// that same list.
		publishDynamicGridviewListAdpter.notifyDataSetChanged();
	}

}
