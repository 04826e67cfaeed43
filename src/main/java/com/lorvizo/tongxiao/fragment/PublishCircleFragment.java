/*
 * Builds and sends a post for the campus circle, holding its photos in a flow layout whose final
 * child is the add-photo tile; new tiles are inserted just before that tile, and each loop over
 * tiles stops at childCount - 1. A file passed to onPicChosen is shown and uploaded at once, while
 * picker results first go through ResizeImageTask, which saves a resized copy and then shows and
 * uploads it. UploadPhotoCallback stores each returned server subpath on its tile as the second
 * tag. submit then posts the text, visibility and topic tag along with those subpaths.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.CacheDirs;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.Topic;
import com.lorvizo.tongxiao.selectpicture.imageloader.SelectPictureAct;
import com.lorvizo.tongxiao.widgets.FlowLayout;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.utils.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 校内圈发表
 */
public class PublishCircleFragment extends PhotoPickerFragment {

	@ViewInject(R.id.openTv)
	private TextView openView;
	@ViewInject(R.id.limitTv)
	private TextView limitView;
	@ViewInject(R.id.topicBtn)
	private TextView topicView;
	@ViewInject(R.id.contentEdt)
	private EditText contentEdit;
	@ViewInject(R.id.flowLayout)
	FlowLayout imageLayout;

	private String content;
	/**
	 * Subpaths appended by UploadPhotoCallback as uploads finish; submit reads the tiles' tags,
	 * not this list.
	 */
	List<String> imagePaths = new ArrayList<>();
	private int imageSize;
	/**
	 * Sent as "authority": "1" after the open button is tapped, "2" after the limited one.
	 */
	private String authority = "1";//可见度
	private Topic topic;
	/**
	 * Topic tag, sent with the post only when non-empty; set from the topic argument or from the
	 * topic search result.
	 */
	private String tag = "";

	private void resizeImage(Uri uri) {
		new ResizeImageTask().execute(new Uri[] { uri });
	}

	/**
	 * doInBackground compresses on a worker thread, and onPostExecute then adds the tile and
	 * starts its upload on the main thread.
	 */
	class ResizeImageTask extends AsyncTask {
		//供删除监听访问外部Fragment
		final PublishCircleFragment fragment = PublishCircleFragment.this;

		protected String compressToFile(Uri... params) {
			String imagePath = null;

			Uri uri = params[0];
			// A file URI is used as is. A content URI is turned into a file URI through the
			// MediaStore DATA column, and any other scheme leaves a null uri for the resize call.
			if (!uri.getScheme().equals("file")) {
				if (uri.getScheme().equals("content")) {
					// 将Uri转换为File Uri
					Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor == null || cursor.getCount() == 0) {
						if (cursor != null) {
							cursor.close();
						}
						return imagePath;
					}
					cursor.moveToFirst();
					uri = Uri.parse("file://" + cursor.getString(0));
					cursor.close();

				} else {
					// 既不是file也不是content格式，uri置为null
					uri = null;
				}
			}

			Bitmap bitmap = null;
			try {
				// Asks for a bitmap resized to 880 by 800. An IOException is printed and leaves
				// bitmap null, which ends with an empty path.
				bitmap = BitmapUtil.getResizedBitmap(activity, uri, 880, 800);
			} catch (IOException e) {
				e.printStackTrace();
			}

			//如果bitmap 不为空
			if (bitmap != null) {
				imagePath = CacheDirs.getCachePath(System.currentTimeMillis() + ".jpg");
				//压缩成功
				if (CacheDirs.saveBitmap(bitmap, imagePath)) {
					return imagePath;
				}
			}

			return "";
		}

		protected void showImage(String imagePath) {
			// Adds a tile only for a non-empty path, so a failed compression leaves the row
			// unchanged.
			if (StringUtils.isNotEmpty(imagePath)) {
				View itemView = inflater.inflate(R.layout.item_photo_circle_publick, null);
				itemView.findViewById(R.id.delIv).setOnClickListener(new RemoveAsyncPhotoListener(this));

				AsyncImageView photoView = (AsyncImageView) itemView.findViewById(R.id.iv);
				photoView.getLayoutParams().width = imageSize;
				photoView.getLayoutParams().height = imageSize;
				// Inserting at childCount - 1 keeps the add-photo tile last: with two photos plus
				// the add tile, the new tile goes in at index 2.
				final int newIndex = imageLayout.getChildCount() - 1;
				imageLayout.addView(itemView, newIndex);
				Picasso.with(activity)
						.load(new File(imagePath))
						.fit()
						.centerCrop()
						.into(photoView);

				// The upload starts as soon as the tile is shown; UploadPhotoCallback later hides
				// the tile's progress bar and stores the subpath on it.
				uploadImage(imagePath, itemView);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {

			return compressToFile((Uri[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showImage((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private void uploadImage(final String docodePath, final View itemView) {
		ApiClient.uploadPhoto(docodePath, new UploadPhotoCallback(this, itemView));
	}

	private boolean hasUploadedImage() {
		boolean hasImage = false;
		// Becomes true once any photo tile carries a server subpath; tiles still uploading have
		// none and do not count.
		for (int i = 0; i < imageLayout.getChildCount() - 1; i++) {
			if (imageLayout.getChildAt(i).getTag(R.id.tag_second) != null) {
				hasImage = true;
				break;
			}
		}
		return hasImage;
	}

	//提交检查
	final boolean validateAndSubmit() {
		boolean submit = false;
		content = contentEdit.getText().toString().trim();
		// A post needs either non-blank text or at least one uploaded photo, and the return value
		// says whether it was sent.
		if (!StringUtils.isEmpty(content) || hasUploadedImage()) { //内容不能为空
			StringUtils.hideKeyboard(activity);
			submit();
			submit = true;
		} else {
			ToastUtil.show(activity, "说点什么吧");
		}

		return submit;
	}

	private void submit() {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("content", content);
		params.addBodyParameter("authority", authority);
		//发表专有
		if (StringUtils.isNotEmpty(tag)) {
			params.addBodyParameter("tag", tag);
		}
		Logger.log("tag:" + tag);
		// Each photo tile's subpath is sent under image_subpaths[] in row order; tiles without one
		// are left out.
		for (int i = 0; i < imageLayout.getChildCount() - 1; i++) {

			Object object = imageLayout.getChildAt(i).getTag(R.id.tag_second);
			if (object != null) {
				params.addBodyParameter("image_subpaths[]", object.toString());
			}
		}

		ApiClient.postRequest(ApiClient.postCreate, params, new PublishCircleCallback(this, activity));
	}

	//拍照或者照片列表选择照片成功
	@Override
	protected void onPicChosen(Bitmap newBitmap, String path) {
		if (StringUtils.isEmpty(path)) {
			Logger.log("selectedImg path=null");
		} else {
			View itemView = inflater.inflate(R.layout.item_photo, null);
			ImageView photoView = (ImageView) itemView.findViewById(R.id.iv);
			photoView.getLayoutParams().width = imageSize;
			photoView.getLayoutParams().height = imageSize;
			final int newIndex = imageLayout.getChildCount() - 1;
			imageLayout.addView(itemView, newIndex);
			itemView.setTag(R.id.tag_first, path);

			// An http URL is already on the server, so its subpath is taken from the URL and set
			// at once, with no upload.
			if (URLUtil.isHttpUrl(path)) {
				Picasso.with(activity)
						.load(path)
						.centerCrop()
						.fit()
						.into(photoView);
				itemView.setTag(R.id.tag_second, StringUtils.getSubpath(path));
			} else {
				//原图
				Picasso.with(activity)
						.load(new File(path))
						.centerCrop()
						.fit()
						.into(photoView);

				// For a local file the delete icon stays hidden until UploadPhotoCallback receives
				// a subpath and shows it again.
				itemView.findViewById(R.id.delIv).setVisibility(View.GONE);
				uploadImage(path, itemView);
			}

			itemView.findViewById(R.id.delIv).setOnClickListener(new DeletePhotoClickListener(this, newIndex));
			//预览
			photoView.setOnClickListener(new PhotoPreviewClickListener(this, itemView));

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_publish_circle;
	}

	@Override
	protected void initView() {
		super.initView();
		showTitleAndBack("校内圈");
		actionBar.setBtnRListener("发送", new PublishClickListener(this));

		View itemView = inflater.inflate(R.layout.item_photo, null);

		ImageView photoView = (ImageView) itemView.findViewById(R.id.iv);
		itemView.findViewById(R.id.delIv).setVisibility(View.GONE);
		photoView.getLayoutParams().width = imageSize;
		photoView.getLayoutParams().height = imageSize;
		photoView.setImageResource(R.mipmap.addphoto);
		imageLayout.addView(itemView);
		photoView.setOnClickListener(new AddPhotoClickListener(this));

		//从话题过来新建
		if (topic != null) {
			tag = topic.name;
			topicView.setText("#" + tag + "#");
		}
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker result comes as a single data URI, as a list of URIs under EXTRA_RETURN_RESULT,
		// or as file paths under "stringList" that are turned into file URIs. Each one is resized
		// and shown.
		if (requestCode == 1004) {
			if (data != null) {
				if (data.getData() != null) {
					resizeImage(data.getData());
				} else if (data.hasExtra(Intent.EXTRA_RETURN_RESULT)) {
					ArrayList<Uri> imageUris = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
					for (int ii = 0; ii < imageUris.size(); ii++) {
						resizeImage(imageUris.get(ii));
					}
				} else if (data.hasExtra("stringList")) {
					ArrayList<String> imagePaths = data.getStringArrayListExtra("stringList");
					for (int ii = 0; ii < imagePaths.size(); ii++) {
						resizeImage(Uri.parse("file://" + imagePaths.get(ii)));
					}
				}
			}
		} else if (requestCode == 217 && resultCode == 1002) {
			if (data != null) {
				tag = data.getStringExtra("tag");
				if (StringUtils.isNotEmpty(tag)) {
					topicView.setText("#" + tag + "#");
				}
			}
		}
	}

	@Override
	@OnClick({ R.id.topicBtn, R.id.openBtn, R.id.limitBtn, R.id.btn_pick_photo })
	public void onClick(View view) {
		StringUtils.hideKeyboard(activity);
		// Every button except the photo picker also goes through the parent class's click
		// handling.
		if (view.getId() != R.id.btn_pick_photo)
			super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_pick_photo:
			Intent intent = new Intent(activity, SelectPictureAct.class);
			// Allows only the free slots: with three photos the row has four children, so the
			// picker may return six more.
			intent.putExtra("max_size", 10 - imageLayout.getChildCount());
			startActivityForResult(intent, 1004);
			break;
		case R.id.topicBtn:
			SubPageAct.start(this, TopicSearchFragment.class.getName());
			break;
		case R.id.openBtn:
			limitView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			openView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ok, 0);
			authority = "1";
			break;
		case R.id.limitBtn:
			openView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			limitView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ok, 0);
			authority = "2";
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fits five tiles into the screen width less 60dp, minus one pixel each. On a 1080-pixel
		// screen where 60dp is 180 pixels, the result is (1080 - 180) / 5 - 1 = 179.
		imageSize = (ScreenUtil.getScreenWidth() - StringUtils.dp2px(60f)) / 5 - 1;
		if (getArguments() != null) {
			topic = (Topic) getArguments().getSerializable("topic");
		}
	}
}
