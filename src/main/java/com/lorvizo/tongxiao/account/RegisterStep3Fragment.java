/*
 * Third registration step: collects a head photo, name, school, academy, degree, enrolment year,
 * sex, hometown and birthday, then posts them to v1/user/head. Each picker is a separate page
 * started through SubPageAct. Its result returns to onActivityResult, where the result code picks
 * the field to fill and the next picker to open, so choosing a school walks the user through the
 * rest. For a returning user, marked by a non-empty note, loadRegisterInfo fetches saved data and
 * fillInfo writes it in. The id fields hold the selections that validateForm checks and submitInfo
 * sends.
 */
package com.lorvizo.tongxiao.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.dialog.RegisterDialog;
import com.lorvizo.tongxiao.entity.RegisterInfoEntity;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.PhotoPickerFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import io.rong.imkit.widget.AsyncImageView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Calendar;

/**
 * 注册页面第三步（上传头像与个人信息）
 */
public class RegisterStep3Fragment extends PhotoPickerFragment {
	String targetPage;
	/**
	 * Package-private so that the back-press helper classes in this package can read it.
	 */
	boolean backToLogin;

	/**
	 * Selection state. Each value is set only by a picker result or by fillInfo, and validateForm
	 * treats an empty one as not yet chosen.
	 */
	private String name, schoolId, academyId, enrolTime;
	/**
	 * Once set by a picker, sexId holds "1" or "2". degreeId is the id of the picked degree
	 * entity.
	 */
	private String sexId, degreeId;
	private String provinceId, cityId, districtId;
	/**
	 * In this class only fillInfo assigns it. It is package-private, so other classes in the
	 * package can also set it.
	 */
	String birthday;

	@ViewInject(R.id.headIv)
	private AsyncImageView headIv;
	@ViewInject(R.id.nameEdt)
	private EditText nameEdt;
	/**
	 * Bound to choiceBtn, so performClick on this field runs the school case of onClick.
	 */
	@ViewInject(R.id.choiceBtn)
	private EditText schoolEdt;

	@ViewInject(R.id.majorBtn)
	private EditText majorEdt;
	@ViewInject(R.id.yearBtn)
	private EditText yearEdt;
	@ViewInject(R.id.sexBtn)
	private EditText sexEdt;
	@ViewInject(R.id.degreeBtn)
	private EditText degreeEdt;

	/**
	 * Package-private; it anchors the birthday popup opened after the hometown result.
	 */
	@ViewInject(R.id.birthdayBtn)
	EditText birthdayEdt;
	@ViewInject(R.id.hometownBtn)
	private EditText hometownEdt;

	@ViewInject(R.id.noteTv)
	private TextView noteTv;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	/**
	 * note comes from the arguments; photoPath is set only by onPicChosen.
	 */
	private String note, photoPath;

	TimePopupWindow timePicker;
	/**
	 * Today's date 19 years back. It is both the picker's starting time and the date passed to
	 * showAtLocation.
	 */
	private Date birthdayDefault;

	/**
	 * Opens the main activity and finishes this one, so the back button cannot return to the form.
	 */
	void openMainScreen(String targetPage) {
		activity.startActivity(new Intent(activity, JuShouAct.class));
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments: "arg0" is the target page and "backToLogin" makes back ask before exiting. A
		// non-empty "note" marks a returning user whose saved data is preloaded.
		Bundle bundle = getArguments();
		if (bundle != null) {
			targetPage = getArguments().getString("arg0");
			backToLogin = bundle.getBoolean("backToLogin");
			note = bundle.getString("note");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_register_step3;
	}

	@Override
	protected void onPicChosen(Bitmap bitmap, String filePath) {
		// Shows the picked bitmap at once and keeps the file path for the upload in submitInfo.
		headIv.setImageBitmap(bitmap);
		photoPath = filePath;
	}

	@Override
	protected void initView() {
		super.initView();
		showTitleAndBack("身份认证（2/2）");
		// With a note, back asks before leaving, and the saved registration data is fetched 100 ms
		// later on this thread's looper.
		if (StringUtils.isNotEmpty(note)) {
			// Only a SubPageAct host takes a back-press listener; other hosts keep the default
			// back behaviour.
			if (activity instanceof SubPageAct) {
				((SubPageAct) activity)
						.setBackPressListener(new BackPressHandler(
								RegisterStep3Fragment.this));
			}
			new Handler().postDelayed(new RegisterInfoRunnable(
					RegisterStep3Fragment.this), 100);
		}
		timePicker = new TimePopupWindow(activity, TimePopupWindow.Type.YEAR_MONTH_DAY);
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		// Birthday years are limited to 30 through 15 years before the current year. The default
		// of 19 years back falls inside that window.
		timePicker.setRange(curYear - 30, curYear - 15);
		// A separate Calendar keeps today's month and day, so only the year moves back.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 19);
		birthdayDefault = c.getTime();

		timePicker.setTime(birthdayDefault);
		// The listener receives this fragment so it can write the chosen date back.
		timePicker.setOnTimeSelectListener(new TimeSelectListener(RegisterStep3Fragment.this));

		// Back first closes an open picker. When backToLogin is set, it then shows the exit
		// dialog.
		if (activity instanceof SubPageAct) {
			((SubPageAct) activity)
					.setBackPressListener(new PickerBackPressHandler(
							RegisterStep3Fragment.this));
		}
		if (StringUtils.isNotEmpty(note)) {
			noteTv.setText(note);
			noteTv.setVisibility(View.VISIBLE);

		} else {
			// Without a note, the registration dialog is shown instead of the note text.
			new RegisterDialog(activity).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes chain the pickers in order. School (200) opens the academy page, academy
		// (1005) opens degree, degree (1007) opens enrolment year, year (300) opens sex, sex
		// (1006) opens hometown, and hometown (400) opens the birthday picker.
		if (resultCode == 200) { // 获得学校
			// A null intent or a missing item throws here. The exception is only printed, and the
			// school stays unchanged.
			try {
				UserEntity item = (UserEntity) data.getSerializableExtra("item");
				schoolEdt.setText(item.name + "");
				schoolId = item.id;
				// Choosing a school starts the chain by opening the academy page for that school.
				openAcademyPage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (resultCode == 300) { // 年份
			if (data != null) {
				// Appending "" turns a missing extra into the string "null", so enrolTime is never
				// null after this line.
				enrolTime = data.getStringExtra("item") + "";
				yearEdt.setText(enrolTime);
				SubPageAct.start(this, SexSelectFragment.class.getName());
			}
		} else if (resultCode == 400) { // 籍贯，随后选择生日
			if (data != null) {
				UserEntity province = (UserEntity) data
						.getSerializableExtra("province");
				UserEntity city = (UserEntity) data.getSerializableExtra("city");
				UserEntity district = (UserEntity) data
						.getSerializableExtra("district");
				// All three extras must be present, or this line throws NullPointerException.
				hometownEdt.setText(province.name + " " + city.name + " " + district.name);
				provinceId = province.id;
				cityId = city.id;
				districtId = district.id;
				timePicker.a("选择生日");
				timePicker.showAtLocation(birthdayEdt, Gravity.BOTTOM, 0, 0, birthdayDefault);
				// Scrolls toward y = 1000; ScrollView stops at the end of its content if that is
				// shorter.
				scrollView.smoothScrollTo(0, 1000);
			}
		} else if (resultCode == 1005) {
			if (data != null) {
				UserEntity academy = (UserEntity) data
						.getSerializableExtra("item");
				// A missing item throws NullPointerException here, because, unlike the school
				// branch, there is no catch.
				majorEdt.setText(academy.name + "");
				academyId = academy.id;
				SubPageAct.start(this, DegreeSelectFragment.class.getName());
			}
		} else if (resultCode == 1006) {
			if (data != null) {
				sexId = data.getStringExtra("item");
				sexEdt.setText(sexId + "");
				// The field shows the chosen label. The id sent is "1" for "男" and "2" for
				// anything else, including null.
				sexId = "男".equals(sexId) ? "1" : "2";
				SubPageAct.start(this, HometownSelectFragment.class.getName());
			}
		} else if (resultCode == 1007) {
			if (data != null) {
				UserEntity item = (UserEntity) data.getSerializableExtra("item");
				degreeEdt.setText(item.name + "");
				degreeId = item.id;
				SubPageAct.start(this, EnrollYearSelectFragment.class.getName());
			}
		}
	}

	@Override
	@OnClick({ R.id.submitBtn, R.id.headIv, R.id.choiceBtn, R.id.majorBtn,
			R.id.degreeBtn, R.id.yearBtn, R.id.sexBtn, R.id.hometownBtn,
			R.id.birthdayBtn })
	public void onClick(View v) {
		// Hides the keyboard before any selection page or popup opens.
		StringUtils.hideKeyboard(activity);
		// The buttons open their pickers directly, so fields can be picked out of order. Each
		// result still opens the next picker in the chain.
		switch (v.getId()) {
		case R.id.submitBtn:
			// The boolean result is not used here.
			validateForm();
			break;
		case R.id.headIv:
			// Inherited from the photo-picker base class.
			showChooseDialog();
			break;
		case R.id.choiceBtn:
			SubPageAct.start(this, SchoolSearchFragment.class.getName());
			break;
		case R.id.majorBtn:
			if (StringUtils.isNotEmpty(schoolId)) {
				openAcademyPage();
			} else {
				// schoolEdt is bound to choiceBtn, so this runs the school case. A picked school
				// then opens the academy page.
				schoolEdt.performClick();
			}
			break;
		case R.id.degreeBtn:
			SubPageAct.start(this, DegreeSelectFragment.class.getName());
			break;
		case R.id.yearBtn:
			SubPageAct.start(this, EnrollYearSelectFragment.class.getName());
			break;
		case R.id.sexBtn:
			SubPageAct.start(this, SexSelectFragment.class.getName());
			break;
		case R.id.hometownBtn:
			SubPageAct.start(this, HometownSelectFragment.class.getName());
			break;
		case R.id.birthdayBtn:
			// Opened directly here, anchored at the tapped birthday field.
			timePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0, birthdayDefault);
			scrollView.smoothScrollTo(0, 1000);
			break;
		default:
			// Any other id goes to the base class's handler.
			super.onClick(v);
			break;
		}
	}

	/**
	 * Called by both back handlers. The listener decides whether the user leaves.
	 */
	final void showExitDialog() {
		new AlertDialogHelper(activity, R.mipmap.alert_icon, "您的身份验证尚未完成，确定退出？",
				"确定", "取消", new ExitDialogListener(
						RegisterStep3Fragment.this)).show();
	}

	private void openAcademyPage() {
		Bundle bundle = new Bundle();
		// arg0 carries the selected school id to the academy list.
		bundle.putString("className", AcademySelectFragment.class.getName());
		// Without a school id the academy list has no school to load; the majorBtn case opens the
		// school picker first.
		bundle.putString("arg0", schoolId);
		SubPageAct.start(this, bundle);
	}

	/**
	 * Checks fields in display order and reports only the first gap. Returns true only after the
	 * request is sent. A photo is required only when there is no note.
	 */
	private boolean validateForm() {
		// Read again on every attempt, so edits made after fillInfo are included.
		name = nameEdt.getText().toString().trim();
		// With a note, the server's head image counts, so a new photo is needed only on a first
		// registration.
		if (StringUtils.isEmpty(photoPath) && StringUtils.isEmpty(note)) {
			ToastUtil.show(activity, R.string.hint_upload_head);
			// Opens the photo chooser at once through the headIv case of onClick.
			headIv.performClick();
		} else if (StringUtils.isEmpty(name)) {
			ToastUtil.show(activity, R.string.hint_enter_name);
			StringUtils.requestFocus(nameEdt);
		} else if (StringUtils.isEmpty(schoolId)) {
			ToastUtil.show(activity, R.string.hint_select_school);
		} else if (StringUtils.isEmpty(academyId)) {
			ToastUtil.show(activity, R.string.hint_select_major);
		} else if (StringUtils.isEmpty(degreeId)) {
			ToastUtil.show(activity, R.string.hint_select_degree);
		} else if (StringUtils.isEmpty(enrolTime)) {
			ToastUtil.show(activity, R.string.hint_select_enrol);
		} else if (StringUtils.isEmpty(sexId)) {
			ToastUtil.show(activity, R.string.hint_select_sex);
		} else if (StringUtils.isEmpty(provinceId)) {
			// Only the province id is checked, because city and district are always set together
			// with it, both after the picker result and in fillInfo.
			ToastUtil.show(activity, R.string.hint_select_hometown);
		} else if (StringUtils.isEmpty(birthday)) {
			ToastUtil.show(activity, R.string.hint_select_birthday);
		} else {
			StringUtils.hideKeyboard(activity);
			submitInfo();
			return true;
		}
		return false;
	}

	/**
	 * The photo part is sent only for a locally picked image. A head image loaded by fillInfo
	 * leaves photoPath null.
	 */
	private void submitInfo() {
		// Text fields are encoded as UTF-8.
		RequestParams params = new RequestParams("UTF-8");

		if (StringUtils.isNotEmpty(photoPath)) { // 上传本地头像
			// Adding a File part makes xUtils send the body as multipart.
			params.addBodyParameter("photo", new File(photoPath));
		}
		// validateForm has made sure that every id sent here is set before this method runs.
		params.addBodyParameter("name", name);
		params.addBodyParameter("school_id", schoolId);
		params.addBodyParameter("academy_id", academyId);
		params.addBodyParameter("enrol_time", enrolTime);
		params.addBodyParameter("province_id", provinceId);
		params.addBodyParameter("city_id", cityId);
		params.addBodyParameter("district_id", districtId);
		params.addBodyParameter("birthday", birthday);
		params.addBodyParameter("sex", sexId);
		params.addBodyParameter("degree_level", degreeId);

		Logger.log("name", name);
		Logger.log("school_id", schoolId);
		Logger.log("enrol_time", enrolTime);
		Logger.log("province_id", provinceId);
		Logger.log("city_id", cityId);

		// On success, HeadUploadCallback stores the token and opens the main activity.
		ApiClient.postRequest("v1/user/head", params, new HeadUploadCallback(
				RegisterStep3Fragment.this, activity));
	}

	/**
	 * Fetches saved registration data for a returning user. The response fills the form.
	 */
	final void loadRegisterInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		ApiClient.getRequest("user/register_info", params, new RegisterInfoCallback(
				RegisterStep3Fragment.this));
	}

	/**
	 * 填写注册信息
	 */
	void fillInfo(RegisterInfoEntity info) {
		// Each field and its id change only when the server sent a non-empty value, so picks
		// already made survive.
		if (StringUtils.isNotEmpty(info.name)) {
			nameEdt.setText(info.name + "");
		}
		if (StringUtils.isNotEmpty(info.school)) {
			schoolEdt.setText(info.school.name + "");
			schoolId = info.school.id;
		}
		if (StringUtils.isNotEmpty(info.academy)) {
			majorEdt.setText(info.academy.name + "");
			academyId = info.academy.id;
		}
		if (StringUtils.isNotEmpty(info.degree_level)) {
			degreeEdt.setText(info.degree_level.name + "");
			degreeId = info.degree_level.id;
		}
		if (StringUtils.isNotEmpty(info.enrol_time)) {
			yearEdt.setText(info.enrol_time + "");
			enrolTime = info.enrol_time;
		}
		if (StringUtils.isNotEmpty(info.birthday)) {
			birthdayEdt.setText(info.birthday + "");
			birthday = info.birthday;
		}
		if (StringUtils.isNotEmpty(info.sex)) {
			sexEdt.setText(info.sex.name + "");
			sexId = info.sex.id;
		}
		// Hometown is filled only when all three levels and their names exist, so the three ids
		// stay consistent.
		if (StringUtils.isNotEmpty(info.province) && StringUtils.isNotEmpty(info.city)
				&& StringUtils.isNotEmpty(info.district)
				&& StringUtils.isNotEmpty(info.province.name)
				&& StringUtils.isNotEmpty(info.city.name)
				&& StringUtils.isNotEmpty(info.district.name)) {
			hometownEdt.setText(info.province.name + " " + info.city.name + " "
					+ info.district.name);
			provinceId = info.province.id;
			cityId = info.city.id;
			districtId = info.district.id;
		}
		// Only the image is shown. photoPath stays unset, so submitting sends no photo.
		if (StringUtils.isNotEmpty(info.head_img)) {
			// fit() sizes the image to headIv's measured bounds and centerCrop fills them,
			// cropping the overflow. The placeholder shows until loading finishes.
			Picasso.with(activity).load(info.head_img).fit().centerCrop()
					.placeholder(R.mipmap.uploadface).into(headIv);
		}
	}
}
