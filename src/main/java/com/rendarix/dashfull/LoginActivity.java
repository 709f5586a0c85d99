/*
 * Runs the app's startup login: it screens for a conflicting installed package and for network
 * state, asks for storage permissions where needed, and stores screen metrics and device
 * identifiers in the shared static Conf. It then starts a background task that asks a SOAP service
 * for a pin code, may build an ad-tag URL, authenticates with up to three attempts, checks the app
 * version, and loads channels and VOD genres into Conf. Failures travel through Conf.CASE_ERROR,
 * not exceptions. On the UI thread, showResult switches on that code to open PlayerActivity, show
 * a PIN or update prompt, or log the failure and quit. doLogin must fill Conf's identifiers before
 * the task reads them.
 */
package com.rendarix.dashfull;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends Activity {
	/**
	 * Assigned in doLogin and used by the task to show and hide progress, so the task must not
	 * start before doLogin has run.
	 */
	public  ProgressBar pgb;
	/**
	 * Holds the zpre_channels array of the first tps entry of the first data entry; its JSON text
	 * becomes Conf.CHANNEL_LIST.
	 */
	private JsonArray ch_list=null;
	/**
	 * The eight characters after "Pin=" in an unregistered device's SOAP reply; shown in the code
	 * 13 dialog.
	 */
	public String vPin = "";
	private final  DisplayMetrics localMetric = new DisplayMetrics();
	/**
	 * checkPermission appends every storage permission not yet granted; the list is handed to
	 * requestPermissions as an array.
	 */
	List<String> permissionsToRequest = new ArrayList<String>();
    /**
     * These strings are filled on the worker thread from the adMacros JSON and device properties,
     * and are read only while building the ad-tag URL.
     */
    String advertisingId="";
    String userAgent="";
    String ipAddress="";
    String latitude="";
	String longitude="";
	String carrier="";
	String country="";
	String city="";
	String age="";
	String gender="";
	String yearOfBirth="";
	/**
	 * 5 for tablets and 4 for phones, chosen in loadChannelList from Conf.IS_TABLET and sent as
	 * inttype.
	 */
	int 	interfaceType=0;
	String deviceType="";
	/**
	 * Set to "carrier" when the network status is 3 and "wifi" for other statuses that reach the
	 * default branch; it stays empty when login continues from the mobile dialog.
	 */
	String networkType="";
	/**
	 * Returns true only when both storage permissions are already granted; otherwise it records
	 * the missing ones and returns false.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermission() {
		boolean ret = true;
		String[] permisstions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE"};
		for (String permission : permisstions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				permissionsToRequest.add(permission);
			}
		}

		if (!permissionsToRequest.isEmpty()) {
			ret = false;
		}  
		return ret;
	}
	/** Compares dotted versions part by part, numbers as numbers, so that 10.0.0 is newer than 9.9.9. */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// A missing part counts as "0", so "1.2" equals "1.2.0".
			String x = i < pa.length ? pa[i] : "0", y = i < pb.length ? pb[i] : "0";
			// All-digit parts compare as BigInteger, so long digit runs can't overflow and "10"
			// beats "9". Other parts compare as case-insensitive text, e.g. "0b" is after "0A".
			int c = x.matches("\\d+") && y.matches("\\d+")
					? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareToIgnoreCase(y);
			if (c != 0)
				return c;
		}
		return 0;
	}
	/**
	 * Records display facts and device identifiers in Conf, then starts the login task. The
	 * identifiers must be set first because the task sends them to every server call.
	 */
	private void doLogin(){

		pgb = (ProgressBar)findViewById(R.id.progressBar1);

		this.getWindowManager().getDefaultDisplay().getMetrics(localMetric);
		Conf.X_WIDTH = localMetric.widthPixels; // width 
		Conf.SCALED_DENSITY = localMetric.scaledDensity;  // density

		Conf.DENSITY =  localMetric.density;
		// Both the xlarge and large size classes count as tablet. IS_TABLET later picks device
		// name D112 or D111.
		boolean isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean largeTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		if(isTablet || largeTablet){

			Conf.IS_TABLET = 1;
		}else{
			Conf.IS_TABLET = 0;
		} 

		TextView txtGet = (TextView)findViewById(R.id.txtgetdefault);
		// Reads the text size, in pixels, that the layout gives this view; it is used as the
		// default size elsewhere.
		Conf.DEFAULT_TEXT_SIZE = (int) txtGet.getTextSize(); // default txt size
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			if(pInfo.versionName!=null) 
				Conf.VERSION_NAME = pInfo.versionName;
			else
				Conf.VERSION_NAME = "10.0.0";

			String macAddress = Utilities.getMACAddress(getApplicationContext(),"wlan0");
			if(macAddress ==null || macAddress.equals("")){
				// If no MAC address is found, a fixed fallback is used. Like a real address, it
				// has colons removed and is upper-cased below.
				macAddress = "Q1W2E3R4T5Y6";
			}
			String serial = Utilities.getSerial(getApplicationContext());

			macAddress = macAddress.replace(":", "");
			String allChar = "acbdef1234567890";

			String devRegId = "";
			// devRegId is always 16 characters: a long serial is cut to its first 16, and a short
			// one is left-padded from allChar. For example, serial "12345678" gives "acbdef12" +
			// "12345678" = "acbdef1212345678", and an empty serial gives all of allChar.
			if(serial.length()>=16){
				devRegId = serial.substring(0,16);
			}else{
				devRegId = allChar.substring(0,16-serial.length()) + serial;
			}
			// Takes the last ten characters. From the example above, "1212345678" becomes
			// UUID_AUTHEN.
			String devRegAu = devRegId.substring(6,16);
			Conf.SERIAL_ID	= "";
			Conf.MAC_ADDRESS = macAddress.toUpperCase(Locale.US);
			Conf.UUID_REGISTER = devRegId.toUpperCase(Locale.US);
			Conf.UUID_AUTHEN = devRegAu.toUpperCase(Locale.US);
			// KEY_ID is the ten-character authen id followed by the MAC with its colons removed,
			// both upper-cased.
			Conf.KEY_ID 	= Conf.UUID_AUTHEN+Conf.MAC_ADDRESS;

			// Gives the task an empty list to append channel rows to.
			Conf.renderChannelList=new ArrayList<String[]>();  
			// execute gets a String[] because doInBackground casts its argument array to String[].
			getListChannel pro = new  getListChannel();
			pro.execute(new String[0]);

		} catch (PackageManager.NameNotFoundException e) {

			pgb.setVisibility(View.INVISIBLE);
			AlertDialog.Builder imgdialog = new AlertDialog.Builder(LoginActivity.this);
			imgdialog.setCancelable(false);
			imgdialog.setTitle("TV Box");
			imgdialog.setIcon(R.drawable.alert_infor_icon);
			imgdialog.setMessage(getResources().getString(R.string.alert_unavailable));
			imgdialog.setPositiveButton("Exit App", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();

					LoginActivity.this.finish();

				}
			});
		}
	}
	/**
	 * On API 23 and above it requests any missing storage permission with request code 100, and
	 * onRequestPermissionsResult continues to doLogin. Otherwise, or when nothing is missing, it
	 * calls doLogin directly.
	 */
	private void doRequestPermission(){

		if (Util.SDK_INT >= Build.VERSION_CODES.M) {
			if (!checkPermission()){
				ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 100); 
			}else{  
				doLogin();
			}
		}else{
			doLogin();
		} 
	}
	/**
	 * Describes this screen as a completed VIEW action on a Thing named "Login Page".
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("Login Page") // TODO: Define a title for the content shown.
				// TODO: Make sure this auto-generated URL is correct.
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK ends the activity and then the whole process.
		if (requestCode == 1){
			if (resultCode == RESULT_OK) {
				finish();
				System.exit(0);
			} 
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects window features
		// once content is set.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Conf.isExits is checked before anything else, so a relaunch after exit is requested ends
		// the process at once.
		if(Conf.isExits){
			finish();
			System.exit(0);
		}else{
			setContentView(R.layout.activity_login);
			PackageManager lPackageManager = getPackageManager();
			try {
				// This succeeds only when that other package is installed. The user is then told
				// to uninstall it, and login does not go on. The catch branch below is the normal
				// login path.
				lPackageManager.getPackageInfo("com.vietuu.hlsplayer", PackageManager.GET_ACTIVITIES);

				final AlertDialog.Builder imgdialog = new AlertDialog.Builder(LoginActivity.this);  

				imgdialog.setMessage(getResources().getString(R.string.alert_uninstall_old));
				imgdialog.setCancelable(false);
				imgdialog.setTitle("TV Box");
				imgdialog.setIcon(R.drawable.alert_infor_icon);

				imgdialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();

						// The activity finishes first, and then the system uninstall screen is
						// opened for that package.
						LoginActivity.this.finish();
						//Trigger the uninstall intent:
						Uri packageURI = Uri.parse("package:com.vietuu.hlsplayer");
						Intent uninstallIntent =
								new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
						startActivity(uninstallIntent);

					}
				});
				AlertDialog alert = imgdialog.create();
				alert.show();

			} catch (PackageManager.NameNotFoundException e) {
				 
				// Clears Conf's login state so nothing from an earlier run reaches the new login.
				Conf.KEY_ID = "";
				Conf.SERIAL_ID	= "";
				Conf.MAC_ADDRESS = "";
				Conf.VERSION_NAME = "";
				Conf.URL_HSL ="";
				Conf.URL_DASH ="";
				Conf.CHANNEL_ID = "";
				Conf.CHANNEL_LIST = "";
				Conf.Flag_EPG_NULL= 0;
				Conf.DEFAULT_TEXT_SIZE = 0;
				AlertDialog.Builder imgdialog;
				// Status 0 gets the disconnected dialog and 1 gets the mobile-network dialog.
				// Every other value goes straight on to the permission step.
				int statusNetwork = Utilities.uno_conect(this);
				switch (statusNetwork) {
				case 0:
					 
					imgdialog = new AlertDialog.Builder(LoginActivity.this);
					 
					imgdialog.setMessage(getResources().getString(R.string.alert_disconnect));
					imgdialog.setCancelable(false);
					imgdialog.setTitle("TV Box");
					imgdialog.setIcon(R.drawable.alert_infor_icon);

					imgdialog.setPositiveButton("Exit App", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							LoginActivity.this.finish();
						}
					});

					// Opens the Wi-Fi settings screen and closes this activity; the user must
					// start the app again after connecting.
					imgdialog.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
							LoginActivity.this.finish();
						}
					});
					AlertDialog alert = imgdialog.create();
					alert.show();
					break;
				case 1: // mobile
					imgdialog = new AlertDialog.Builder(LoginActivity.this);
					imgdialog.setMessage(getResources().getString(R.string.alert_mobile));
					imgdialog.setCancelable(false);
					imgdialog.setTitle("TV Box");
					imgdialog.setIcon(R.drawable.alert_infor_icon);
					imgdialog.setPositiveButton("Exit App?",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							dialog.dismiss();
							LoginActivity.this.finish();
						}
					});
					// The negative "Ok" button goes on with login over mobile data, while the
					// positive button exits.
					imgdialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							dialog.dismiss();
							doRequestPermission();
						}
					});
					AlertDialog alert1 = imgdialog.create();
					alert1.show();
					break;
				default: 
					if(statusNetwork==3){
						networkType="carrier";
					}else{
						networkType="wifi";
					}
					doRequestPermission();
					break;
				} 
				
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result decides. An empty array, as when the request is cancelled, counts
		// as denied, and the activity closes after a toast saying it cannot go on without
		// file-read permission.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
			doLogin();
		} else {  
			Toast.makeText(getApplicationContext(), "Ứng dụng không thể tiếp tục, vì không có quyền đọc file hình ảnh từ máy !",
					Toast.LENGTH_LONG).show();
			finish();
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the same exit flag as onCreate each time the activity comes back to the
		// foreground.
		if(Conf.isExits){
			finish();
			System.exit(0);
		}
	}
	@Override
	protected void onStart() {  
		super.onStart(); 
	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}
 	 
	/**
	 * A raw AsyncTask: loadChannelList runs on a worker thread, and showResult gets its string on
	 * the UI thread. Each AsyncTask instance can run only once, so every retry builds a new one.
	 */
	class getListChannel extends AsyncTask {

		/**
		 * Returns "" on success or when the device is unregistered; otherwise it returns a message
		 * for the error log. The caller learns the outcome from Conf.CASE_ERROR, which is set to
		 * 11, 12, 13, 14, 15 or 101 here, or by the Utilities calls.
		 */
		protected String loadChannelList(String... args) {
			String device_name="";
			// The device name goes to both the pin-code request and the version lookup.
			if(Conf.IS_TABLET==1){
				device_name = "D112"; 
				interfaceType=5;
				deviceType="tablet";
			}else{
				device_name = "D111"; 
				interfaceType=4;
				deviceType="phone";
			}

			String tag = "";
			try{
 
				String METHOD_NAME = "GetPinCodeEx";
				String NAMESPACE = "http://tempuri.org/";
				String URL = "http://soap.example/service.asmx";
				String SOAP_ACTION = "http://tempuri.org/GetPinCodeEx"; // + METHOD_NAME

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				request.addProperty("MacAddress",Conf.MAC_ADDRESS);
				request.addProperty("SerialNumber",Conf.UUID_REGISTER);
				request.addProperty("DeviceName",device_name); 

				request.addProperty("WSUsername","YOUR_WS_USERNAME");
				request.addProperty("WSPasswd","YOUR_WS_PASSWORD");

				SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER10);
				env.bodyOut = request;
				env.dotNet = true;
				env.setOutputSoapObject(request); 
				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.call(SOAP_ACTION, env); 
				// The first property's text is a set of key=value pairs, and each decision below
				// is a substring test on it.
				String resultData = ((SoapObject)env.bodyIn).getProperty(0).toString();
				if(resultData.contains("ErrorCode=0")){
					if(resultData.contains("IsRegister=0")){
						//Thiet bi chua dang ky
						int posPin = resultData.indexOf("Pin=");
						// Takes exactly eight characters after the four-character "Pin=", so
						// "...Pin=12345678;..." yields "12345678".
						vPin = resultData.substring(posPin+4, posPin+12);
						// Code 13 means the device is not registered. showResult shows vPin with a
						// retry button.
						Conf.CASE_ERROR   = "13";
						return "";
					}else{ 
						if(resultData.contains("adMacros=")){
							// Skips the nine characters of "adMacros=" and treats the rest of the
							// reply as JSON, with the trailing "; }" removed.
							int posAcc = resultData.indexOf("adMacros=")+9;
							String jsonString = resultData.substring(posAcc);
							jsonString = jsonString.replace("; }", "");
							JsonParser parserAcc = new JsonParser();
							final JsonObject dataList = parserAcc.parse(jsonString).getAsJsonObject();
							// toString on a JSON string element keeps its quotes, so they are
							// removed from each value.
							ipAddress = dataList.get("IP").toString().replace("\"","");
							latitude = dataList.get("Lat").toString().replace("\"","");
							longitude = dataList.get("Long").toString().replace("\"","");
							carrier = dataList.get("Carrier").toString().replace("\"","");
							country = dataList.get("Country").toString().replace("\"","");
							city = dataList.get("City").toString().replace("\"","");
							age = dataList.get("Age").toString().replace("\"","");
							gender = dataList.get("Gender").toString().replace("\"","");
							yearOfBirth = dataList.get("YOB").toString().replace("\"","");
							String flagAds= dataList.get("Ads").toString().replace("\"","");
							// A non-numeric Ads_int throws and ends in the outer catch as code 11.
							Conf.timeRequest = Integer.parseInt(dataList.get("Ads_int").toString().replace("\"",""));
							if(flagAds.equals("true")){
								try {
									 
									 
										 // getAdvertisingIdInfo blocks and must not be called on
										 // the main thread. Here it runs on the worker thread, and
										 // any failure falls back to a fixed ID.
										 AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
								            // Lấy IDFA trên device
								            advertisingId = adInfo.getId();
								        
									
								} catch (Exception e) {
									 
									advertisingId="eeba6ec9-ed53-4391-a1f4-5a15bed0719a";
								}

								userAgent = System.getProperty("http.agent");
								// A fresh random UUID for each request, sent as cb.
								String cb = UUID.randomUUID().toString();

								// Free-text values are URL-encoded. The version, ad ID, network
								// type and other fixed values are added as they are.
								String requestURL="http://ads.aerserv.com/as/?plc="+"YOUR_PLACEMENT_ID";
								requestURL = requestURL+"&appversion="+Conf.VERSION_NAME;
								requestURL = requestURL+"&adid="+advertisingId;
								requestURL = requestURL+"&network="+networkType; 
								requestURL = requestURL+"&carrier="+URLEncoder.encode(carrier, "UTF-8");
								requestURL = requestURL+"&ip="+URLEncoder.encode(ipAddress, "UTF-8");
								requestURL = requestURL+"&make="+URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
								requestURL = requestURL+"&model="+URLEncoder.encode(Build.MODEL, "UTF-8");
								requestURL = requestURL+"&os="+"Android";
								requestURL = requestURL+"&osv="+Build.VERSION.RELEASE;
								requestURL = requestURL+"&type="+deviceType;
								requestURL = requestURL+"&inttype="+interfaceType;

								requestURL = requestURL+"&lat="+URLEncoder.encode(latitude, "UTF-8");
								requestURL = requestURL+"&long="+URLEncoder.encode(longitude, "UTF-8");
								requestURL = requestURL+"&locationsource="+"2"; 
								requestURL = requestURL+"&ua="+URLEncoder.encode(userAgent, "UTF-8"); 
								requestURL = requestURL+"&vpaid="; 
								requestURL = requestURL+"&coppa="+0;
								requestURL = requestURL+"&age="+URLEncoder.encode(age, "UTF-8");
								requestURL = requestURL+"&yob="+URLEncoder.encode(yearOfBirth, "UTF-8"); 
								requestURL = requestURL+"&gender="+URLEncoder.encode(gender, "UTF-8"); 
								requestURL = requestURL+"&appdomain="+"tvbox.example"; 
								requestURL = requestURL+"&appname="+"TVBox"; 
								requestURL = requestURL+"&bundleid="+"com.rendarix.dashfull"; 
								requestURL = requestURL+"&cb="+cb;
								requestURL = requestURL+"&dnt="+0; 
								requestURL = requestURL+"&pl="+0;
								requestURL = requestURL+"&url="+"https://tvbox.example"; 
								requestURL = requestURL+"&siteurl="+"https://tvbox.example";
 								// The current Unix time in seconds, with "=" already encoded as
 								// %3D inside publisher_keys.
 								requestURL = requestURL+"&publisher_keys="+"dfp_correlator%3D"+ TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
								// Moves the stored time back by the Ads_int interval: with Ads_int
								// 300 and current time t, ReSerTime is t−300.
								Conf.ReSerTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())-Conf.timeRequest;
								tag = requestURL;
								 
							}
						}
						// tagVast stays empty unless adMacros is present and Ads is "true".
						Conf.tagVast = tag;
						// doAuthen can set CASE_ERROR itself, so the code is checked after each
						// call. While the result is "N", it retries up to twice more, five seconds
						// apart.
						JSONObject dataAuthen = Utilities.doAuthen(Conf.UUID_AUTHEN, Conf.MAC_ADDRESS,"","");
						if(!Conf.CASE_ERROR.equals("")){
							return Conf.errTag;
						}else{
							if(dataAuthen.getString("result").equals("N")){
								try {
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									// Restores the interrupt flag that catching
									// InterruptedException clears, and then goes on to the next
									// attempt.
									Thread.currentThread().interrupt();
								}
								dataAuthen = Utilities.doAuthen(Conf.UUID_AUTHEN, Conf.MAC_ADDRESS,"","");
								if(!Conf.CASE_ERROR.equals("")){
									return Conf.errTag;
								} else if(dataAuthen.getString("result").equals("N")){
									try {
										Thread.sleep(5000);
									} catch (InterruptedException e) {
										Thread.currentThread().interrupt();
									}
									dataAuthen = Utilities.doAuthen(Conf.UUID_AUTHEN, Conf.MAC_ADDRESS,"","");
									if(!Conf.CASE_ERROR.equals("")){
										return Conf.errTag;
									} 
								}
							}
						}
						// An "N" that survives every attempt becomes code 15.
						if(dataAuthen.getString("result").equals("N")){
							Conf.CASE_ERROR   = "15";
							return "Get Authen resul N";
						}else{
							// serial_id is needed later by getChannel and appears in error logs.
							Conf.SERIAL_ID 		=dataAuthen.getString("serial_id"); 
						}



						// get version
						String version = Utilities.doGetversion(device_name);
						// A server version newer than the installed one sets code 101. For
						// example, "2.10.0" against "2.9.5" compares 10 with 9 and prompts an
						// update.
						if(!Conf.CASE_ERROR.equals("")){
							return Conf.errTag;
						}else if((compareVersions(version, Conf.VERSION_NAME))>0){
							Conf.CASE_ERROR="101";
							return Conf.errTag ;
						}  
						// channel_list
						JSONObject getList_data= Utilities.doGetList();
						if(!Conf.CASE_ERROR.equals("")){
							return Conf.errTag;
						}else{
							// "N" is matched in any case and becomes code 14.
							if(getList_data.getString("result").toUpperCase(Locale.US).equals("N")){
								Conf.CASE_ERROR="14";
								return "Get channel_list resul N :";
							}else{ 
								String dataStr=getList_data.getString("data");
								JsonParser parser = new JsonParser();
								JsonObject dataList = parser.parse(dataStr).getAsJsonObject(); 
								// Channels are read from data[0].tps[0].zpre_channels; any other
								// shape throws and becomes code 11.
								JsonObject Datacahs = dataList.get("data").getAsJsonArray().get(0).getAsJsonObject();
								final JsonArray tps = Datacahs.get("tps").getAsJsonArray();
								final JsonArray zpre = tps.get(0).getAsJsonObject().get("zpre_channels").getAsJsonArray();
								ch_list = zpre;
 
								String sCh_id="";
								String sCh_name="";
								String logo_url="";
								// The first channel is the default unless some entry has
								// ch_default true. If several do, the last one wins.
								sCh_id= zpre.get(0).getAsJsonObject().get("ch_id").toString(); 
								sCh_name= zpre.get(0).getAsJsonObject().get("ch_name").toString(); 
								for(int i=0;i<ch_list.size();i++){
									String display_ch_id = ch_list.get(i).getAsJsonObject().get("ch_id").toString();
									final String ch_name = ch_list.get(i).getAsJsonObject().get("ch_name").toString().replace("\"","");
									
									logo_url = ch_list.get(i).getAsJsonObject().get("logo_url").toString().replace("\"","");
									 
									// Rows tagged "1" carry a channel id. Rows tagged "2", from
									// dataEx, carry a direct media_url in the same slot.
									Conf.renderChannelList.add(new String [] {"1",display_ch_id,ch_name,logo_url});
									if(ch_list.get(i).getAsJsonObject().get("ch_default").toString().equals("true")){
										sCh_id= ch_list.get(i).getAsJsonObject().get("ch_id").toString();
										sCh_name= ch_list.get(i).getAsJsonObject().get("ch_name").toString().replace("\"","");
									}
								} 
								if(dataList.has("dataEx")){
									final JsonArray tpsEx = dataList.get("dataEx").getAsJsonArray().get(0).getAsJsonObject().get("tps").getAsJsonArray();
									final JsonArray chEx = tpsEx.get(0).getAsJsonObject().get("zpre_channels").getAsJsonArray();
									if(chEx!=null){
										for (int i = 0; i < chEx.size(); i++) {
											String urlEx = chEx.get(i).getAsJsonObject().get("media_url").toString().replace("\"","");
											final String chExName = chEx.get(i).getAsJsonObject().get("ch_name").toString().replace("\"","");
											final String chExLogo = chEx.get(i).getAsJsonObject().get("logo_url").toString().replace("\"","");
											Conf.renderChannelList.add(new String [] {"2",urlEx,chExName,chExLogo});
										}
									}
								}	

								// Posts a form to the VOD category service and parses only the
								// first line of the reply as JSON.
								StringBuffer data1 = new StringBuffer(); 
								String serial_id = "YOUR_SERIAL_ID";
								data1.append("serial_id="+serial_id); 
								final URL url1 = new URL("http://vod.example/api/vod_category_list"); 
								final URLConnection conn1 = url1.openConnection();
								conn1.setDoOutput(true);
								conn1.setUseCaches(false);
								conn1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
								final DataOutputStream streamOut = new DataOutputStream(conn1.getOutputStream());

								streamOut.write(data1.toString().getBytes());
								streamOut.flush();
								streamOut.close(); 
								final BufferedReader reader = new BufferedReader(new InputStreamReader(conn1.getInputStream()));
								String line1 = reader.readLine();
								reader.close(); 
								JsonParser parser3=new JsonParser();
								JsonObject jo = (JsonObject)parser3.parse(line1);
 
								if(jo.get("result").getAsString().equals("Y"))
								{

									// The data field is a JSON array encoded as a string, so it is
									// parsed a second time. Genres come from its second element.
									final JsonArray data = (JsonArray)parser3.parse(jo.get("data").getAsString());

									if(data.get(1).getAsJsonObject().get("genres").getAsJsonArray().size()==0)
									{
										Conf.genrelist ="";
										Conf.category_id = "";
										Conf.GenDefault ="";
									}
									else
									{
										// A non-empty genre list sets category "4", takes the
										// first genre_id as the default and keeps the whole list
										// as JSON text.
										Conf.category_id = "4";
										JsonArray genres = data.get(1).getAsJsonObject().get("genres").getAsJsonArray();
										Conf.GenDefault= genres.get(0).getAsJsonObject().get("genre_id").getAsString();
										Conf.genrelist = genres.toString();

									}

									

								}
								else
								{
									Conf.category_id = "";
									Conf.genrelist ="";
									Conf.GenDefault ="";
								}





								// The results are published last. The stream URL is resolved from
								// SERIAL_ID, KEY_ID and the chosen channel id.
								Conf.CHANNEL_LIST = ch_list.toString(); 
								Conf.CHANNEL_NAME = sCh_name;
								Conf.CHANNEL_ID  = sCh_id;
								Conf.URL_DASH = Utilities.getChannel(Conf.SERIAL_ID,Conf.KEY_ID,Conf.CHANNEL_ID);
							}
						}
					}

				}else{
					// Any ErrorCode other than 0 becomes code 12, and the raw reply is kept for
					// the log.
					Conf.CASE_ERROR="12";
					return "Error GetPinCode :"+resultData;
				} 
			}catch (final Exception e) { 
				// Network, parsing and missing-field errors all end here as code 11.
				Conf.CASE_ERROR="11";
				return "Login fail Exception :"+e.toString();
			}	
			return "";
		}
		/**
		 * Runs on the UI thread and acts on Conf.CASE_ERROR; the content string is used only in
		 * the default branch's log.
		 */
		protected void showResult(String content) {
			try {
				AlertDialog.Builder imgdialog ;
				AlertDialog alert ;
				switch (Conf.CASE_ERROR) { 
				case "":
					Intent intent = new Intent(LoginActivity.this, PlayerActivity.class) ;
					startActivity(intent);
					break;
				case "101":
					pgb.setVisibility(View.INVISIBLE);
					imgdialog = new AlertDialog.Builder(LoginActivity.this);
					imgdialog.setCancelable(false);
					imgdialog.setTitle("TV Box");
					imgdialog.setIcon(R.drawable.alert_infor_icon);
					imgdialog.setMessage(getResources().getString(R.string.alert_update_version));

					imgdialog.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
						@Override 
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); 
							// Opens this app's store page. The dialog does not close the activity.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rendarix.dashfull"));
							startActivity(intent);
						}
					});
					 alert = imgdialog.create();
					alert.show();
					break;
				case "13":
					pgb.setVisibility(View.INVISIBLE);
					imgdialog = new AlertDialog.Builder(LoginActivity.this);
					imgdialog.setCancelable(false);
					imgdialog.setTitle("TV Box");  
					imgdialog.setIcon(R.drawable.alert_infor_icon);
					imgdialog.setMessage(getResources().getString(R.string.login_pin)+vPin);
					imgdialog.setNegativeButton("retry",new DialogInterface.OnClickListener() { 
						@Override 
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Clears the error code before a new task runs, because the task only
							// ever sets codes and never resets them.
							Conf.CASE_ERROR = "";
							getListChannel pro = new  getListChannel();
							pro.execute(new String[0]);
						}
					});
					imgdialog.setPositiveButton("Exit App", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							LoginActivity.this.finish();
						}
					});
					 alert = imgdialog.create();
					alert.show();
					break;
				// Covers codes 11, 12, 14, 15 and any code set by Utilities. The message and
				// device identifiers are logged in the background, then the user can only exit.
				default:
					String deviceIds = ", Device_Regis:"+Conf.UUID_REGISTER+",Device Authen:"+Conf.UUID_AUTHEN+",Mac:"+Conf.MAC_ADDRESS+",Serial_id:"+Conf.SERIAL_ID;
					String data = content + deviceIds;
					UtilitiesLog  asyncLog = new UtilitiesLog();
					asyncLog.execute(new String[]{data});

					pgb.setVisibility(View.INVISIBLE);
					imgdialog = new AlertDialog.Builder(LoginActivity.this);
					imgdialog.setCancelable(false);
					imgdialog.setTitle("TV Box"); 
					imgdialog.setIcon(R.drawable.alert_infor_icon);
					imgdialog.setMessage(getResources().getString(R.string.login_faild_tosrv ));
					imgdialog.setPositiveButton("Exit App", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							LoginActivity.this.finish();
						}
					});
					 alert = imgdialog.create();
					alert.show();
					break;
				} 
			}catch(Exception e) {
				// Any exception while showing results is logged with the device identifiers, and
				// the activity closes after a toast.
				pgb.setVisibility(View.INVISIBLE);
				String logText = "Error onPostExecute Login Device register:"+Conf.UUID_REGISTER+",Device Authen:"+Conf.UUID_AUTHEN+",Mac:"+Conf.MAC_ADDRESS+",Serial_id:"+Conf.SERIAL_ID;
				logText = logText + ", msg:"+e.toString();
				UtilitiesLog asyncLog = new UtilitiesLog();
				asyncLog.execute(new String[]{logText});
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_faild_tosrv ),
						Toast.LENGTH_LONG).show();
				LoginActivity.this.finish();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast works because each caller passes a String[] to execute.
			return loadChannelList((String[]) params);
		}
		@Override
		protected void onPostExecute(Object result) {
			showResult((String)result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pgb.setVisibility(View.VISIBLE);

		}
	}

}
