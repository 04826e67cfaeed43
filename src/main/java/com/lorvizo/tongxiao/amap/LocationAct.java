/*
 * Map screen for picking or viewing a place. Without a "location" extra it tracks the user through
 * the map's LocationSource. Each location fix or finger lift runs a 500 m POI search around the
 * map centre and fills the list, whose first result becomes selectedItem; tapping a row recentres
 * the map and selects that row. With a LocationMessage extra the screen only marks that place and
 * hides the list, the confirm button and the centre icon. The matching Activity callbacks forward
 * to the MapView, and onPause also stops location updates.
 */
package com.lorvizo.tongxiao.amap;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorvizo.tongxiao.R;

import io.rong.message.LocationMessage;

public class LocationAct extends android.app.Activity
	implements android.widget.AdapterView.OnItemClickListener, com.amap.api.location.AMapLocationListener, com.amap.api.maps.AMap.OnMapTouchListener, com.amap.api.maps.LocationSource, com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
{

	public LocationAct()
	{
		progressDialog = null;
		// cityCode starts empty, so any search before the first location fix is not restricted to
		// a city.
		handler = new MapHandler(this);
		cityCode = "";
	}

	private void initViews()
	{
		actionBar = (com.lorvizo.tongxiao.widgets.ActionBar)findViewById(R.id.actionBar);
		actionBar.showBackButton();
		actionBar.setTitle("\u4F4D\u7F6E");
		poiAdapter = new PoiAdapter(this);
		listView = (android.widget.ListView)findViewById(R.id.list0);
		listView.setAdapter(poiAdapter);
		listView.setOnItemClickListener(this);
		locateIcon = (android.widget.ImageView)findViewById(android.R.id.icon);
		okButton = (android.widget.TextView)findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new ConfirmClickListener(this));
		// fromIntent must already be set here, so onCreate reads the intent before calling this.
		if (fromIntent)
		{
			// A place passed in the intent is shown without a list or confirm button.
			listView.setVisibility(android.view.View.GONE);
			okButton.setVisibility(android.view.View.GONE);
		}
	}

	private void showPoi(com.amap.api.services.core.PoiItem poiitem)
	{
		map.clear();
		// The marker uses the default pin at hue 210, and its info window shows the POI's title
		// and snippet.
		com.amap.api.maps.model.Marker marker = map.addMarker((new com.amap.api.maps.model.MarkerOptions()).title(poiitem.getTitle()).snippet(poiitem.getSnippet()).icon(com.amap.api.maps.model.BitmapDescriptorFactory.defaultMarker(210F)).draggable(true));
		com.amap.api.maps.model.LatLng latlng = new LatLng(poiitem.getLatLonPoint().getLatitude(), poiitem.getLatLonPoint().getLongitude());
		marker.setPosition(latlng);
		marker.showInfoWindow();
		// The camera zooms to level 15, the same zoom used when a list row is tapped.
		map.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(latlng, 15F));
	}

	private void initMap()
	{
		// The map object is fetched and configured once; any later call returns straight away.
		if (map != null)
		{
			return;
		}
		map = mapView.getMap();
		if (!fromIntent)
		{
			setupMyLocation();
			return;
		} else
		{
			// Display the location received in the intent instead of tracking the user
			PoiItem poiitem = new PoiItem(locationMessage.getPoi(), new LatLonPoint(locationMessage.getLat(), locationMessage.getLng()), locationMessage.getPoi(), locationMessage.getExtra());
			// This is the same view as locateIcon. It is hidden because the marker placed by
			// showPoi shows the point.
			findViewById(android.R.id.icon).setVisibility(android.view.View.GONE);
			showPoi(poiitem);
			return;
		}
	}

	private void setupMyLocation()
	{
		MyLocationStyle mylocationstyle = new MyLocationStyle();
		mylocationstyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		mylocationstyle.strokeColor(0xff000000);
		mylocationstyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		mylocationstyle.strokeWidth(0.1F);
		map.setMyLocationStyle(mylocationstyle);
		// This marker is created with no position; onLocationChanged moves it to each new fix.
		locationMarker = map.addMarker(new com.amap.api.maps.model.MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
		map.setMyLocationRotateAngle(180F);
		// Registering this Activity as the location source makes the map call activate and
		// deactivate to start and stop updates.
		map.setLocationSource(this);
		map.getUiSettings().setMyLocationButtonEnabled(true);
		map.setMyLocationEnabled(true);
		map.setMyLocationType(1);
		map.setOnMyLocationChangeListener(new MyLocationChangeListener(this));
		map.setOnMapTouchListener(this);
	}

	private void showProgress()
	{
		// A single dialog is created lazily and reused for every search.
		if (progressDialog == null)
		{
			progressDialog = com.lorvizo.tongxiao.widgets.LoadingDialog.createLoadingDialog(this);
		}
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void hideProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	final void bounceIcon()
	{
		AnimationSet animationset = new AnimationSet(true);
		// Each pass lifts the icon up to 150 px over 200 ms.
		animationset.addAnimation(new TranslateAnimation(0.0F, 0.0F, 0.0F, -150F));
		animationset.setDuration(200L);
		animationset.setInterpolator(new AccelerateInterpolator());
		// REVERSE makes alternate passes bring the icon back down; fillAfter keeps the end
		// position.
		animationset.setFillAfter(true);
		animationset.setAnimationListener(new BounceAnimationListener(this));
		animationset.setRepeatCount(4);
		animationset.setRepeatMode(android.view.animation.Animation.REVERSE);
		locateIcon.startAnimation(animationset);
	}

	final void searchAtCenter()
	{
		Point point = new Point();
		// The centre of the view in pixels is converted to map coordinates; for example, a
		// 1080×1600 view gives the point (540, 800).
		point.set(mapView.getWidth() / 2, mapView.getHeight() / 2);
		com.amap.api.maps.model.LatLng latlng = map.getProjection().fromScreenLocation(point);
		searchPoi(new LatLonPoint(latlng.latitude, latlng.longitude));
	}

	protected void searchPoi(LatLonPoint latlonpoint)
	{
		showProgress();
		com.lorvizo.tongxiao.util.StringUtils.hideKeyboard(this);
		// The query has an empty keyword, a fixed set of categories separated by "|", and the last
		// known city code.
		query = new PoiSearch.Query("", "\u9910\u996E\u670D\u52A1|\u8D2D\u7269\u670D\u52A1|\u4F4F\u5BBF\u670D\u52A1|\u98CE\u666F\u540D\u80DC|\u5546\u52A1\u4F4F\u5B85|\u4EA4\u901A\u8BBE\u65BD\u670D\u52A1|\u9053\u8DEF\u9644\u5C5E\u8BBE\u65BD|\u5730\u540D\u5730\u5740\u4FE1\u606F|\u516C\u5171\u8BBE\u65BD", cityCode);
		// Only the first page of up to 20 results is requested.
		query.setPageSize(20);
		query.setPageNum(0);
		query.setLimitDiscount(false);
		query.setLimitGroupbuy(false);
		// With a null point the dialog is shown but no search is sent.
		if (latlonpoint != null)
		{
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// The search is bounded by a 500 m radius around the point.
			poiSearch.setBound(new PoiSearch.SearchBound(latlonpoint, 500, true));
			poiSearch.searchPOIAsyn();
		}
	}

	@Override
	public void activate(com.amap.api.maps.LocationSource.OnLocationChangedListener onlocationchangedlistener)
	{
		locationListener = onlocationchangedlistener;
		// The location manager is created only once per activate/deactivate cycle. It asks for
		// "lbs" fixes at least 200 ms or 10 m apart.
		if (locationManager == null)
		{
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData("lbs", 200L, 10F, this);
		}
	}

	@Override
	public void deactivate()
	{
		locationListener = null;
		if (locationManager != null)
		{
			locationManager.removeUpdates(this);
			// The manager is destroyed and then nulled below, so the next activate builds a fresh
			// one.
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_location);
		if (getIntent().hasExtra("location"))
		{
			locationMessage = (LocationMessage)getIntent().getParcelableExtra("location");
			fromIntent = true;
		}
		initViews();
		mapView = (MapView)findViewById(R.id.map);
		// The MapView must receive onCreate before initMap calls getMap.
		mapView.onCreate(bundle);
		initMap();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> adapterview, android.view.View view, int position, long id)
	{
		selectedItem = (PoiItem)adapterview.getAdapter().getItem(position);
		com.amap.api.maps.model.LatLng latlng = new LatLng(selectedItem.getLatLonPoint().getLatitude(), selectedItem.getLatLonPoint().getLongitude());
		map.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(latlng, 15F));
		// checkedPos tells the adapter which row to draw as checked.
		poiAdapter.checkedPos = position;
		poiAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLocationChanged(android.location.Location location)
	{
	}

	@Override
	public void onLocationChanged(com.amap.api.location.AMapLocation amaplocation)
	{
		// Fixes that arrive after deactivate cleared the listener are ignored.
		if (locationListener != null && amaplocation != null)
		{
			locationListener.onLocationChanged(amaplocation);
			locationMarker.setPosition(new LatLng(amaplocation.getLatitude(), amaplocation.getLongitude()));
			map.setMyLocationRotateAngle(map.getCameraPosition().bearing);
			// The city code from the fix restricts the search that follows and every later one.
			cityCode = amaplocation.getCityCode();
			com.lorvizo.tongxiao.util.Logger.log("onLocationChanged");
			// Every accepted fix starts a new nearby search, which replaces the list.
			searchAtCenter();
		}
		com.lorvizo.tongxiao.util.Logger.log("onLocationChanged2");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
		// Location updates stop whenever the screen is paused.
		deactivate();
	}

	@Override
	public void onPoiItemDetailSearched(com.amap.api.services.poisearch.PoiItemDetail poiitemdetail, int rCode)
	{
	}

	@Override
	public void onPoiSearched(PoiResult poiresult, int rCode)
	{
		hideProgress();
		// A code of 0 is success; 27 and 32 get their own messages, and any other code is shown
		// after the generic error text, for example error_other followed by "33".
		if (rCode == 0)
		{
			if (poiresult != null && poiresult.getQuery() != null)
			{
				// Ignore results of an outdated query
				if (poiresult.getQuery().equals(query))
				{
					poiResult = poiresult;
					java.util.List list = poiResult.getPois();
					poiResult.getSearchSuggestionCitys();
					if (list != null && list.size() > 0)
					{
						poiAdapter.updata(list);
						listView.setVisibility(android.view.View.VISIBLE);
						okButton.setVisibility(android.view.View.VISIBLE);
						// The first result is preselected, so confirming without tapping a row
						// uses it.
						selectedItem = (PoiItem)list.get(0);
					} else
					{
						com.lorvizo.tongxiao.widgets.ToastUtil.show(this, R.string.no_result);
					}
				}
			} else
			{
				com.lorvizo.tongxiao.widgets.ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27)
		{
			com.lorvizo.tongxiao.widgets.ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32)
		{
			com.lorvizo.tongxiao.widgets.ToastUtil.show(this, R.string.error_key);
		} else
		{
			com.lorvizo.tongxiao.widgets.ToastUtil.show(this, (new StringBuilder()).append(getString(R.string.error_other)).append(rCode).toString());
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		mapView.onSaveInstanceState(bundle);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onTouch(MotionEvent motionevent)
	{
		// Only ACTION_UP is handled; presses and drags fall to the default branch and are ignored.
		switch (motionevent.getAction())
		{
		default:
			return;

		// Finger lifted: search around the new map center
		case MotionEvent.ACTION_UP:
			// Message 1 goes to MapHandler before the search starts.
			handler.sendEmptyMessage(1);
			searchAtCenter();
			return;
		}
	}

	private com.amap.api.maps.LocationSource.OnLocationChangedListener locationListener;
	private com.amap.api.location.LocationManagerProxy locationManager;
	private com.amap.api.maps.MapView mapView;
	private com.amap.api.maps.AMap map;
	private com.amap.api.maps.model.Marker locationMarker;
	private PoiResult poiResult;
	/**
	 * This is the most recent query, which onPoiSearched compares against to reject older replies.
	 */
	private com.amap.api.services.poisearch.PoiSearch.Query query;
	private com.amap.api.services.poisearch.PoiSearch poiSearch;
	private PoiAdapter poiAdapter;
	private android.widget.ListView listView;
	android.widget.ImageView locateIcon;
	private android.widget.TextView okButton;
	private android.app.Dialog progressDialog;
	private com.lorvizo.tongxiao.widgets.ActionBar actionBar;
	/**
	 * The current choice is set by onItemClick or by the first search result, and it stays null
	 * until one of these runs.
	 */
	PoiItem selectedItem;
	/**
	 * This is set only when the intent carries a "location" extra; fromIntent records that case.
	 */
	LocationMessage locationMessage;
	private boolean fromIntent;
	private android.os.Handler handler;
	private java.lang.String cityCode;

}
