/*
 * Test screen that lets a tester start any single mission directly, without playing through to it.
 * onCreate inflates the layout, binds the 39 mission buttons and registers this activity as their
 * shared click listener. onClick then maps the tapped view's id to an intent action that names a
 * mission type and a location. It also fills a fresh Bundle with that mission's one tuning value,
 * such as a time limit or a target count. The intent is then launched with startActivity, so the
 * mission activity is chosen by the action string rather than by a class reference.
 */
package com.sysabex.nymafia.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sysabex.nymafia.R;

/**
 * The activity is its own OnClickListener, so a single onClick method serves every button, and the
 * clicked view's id is the only thing that tells the taps apart.
 */
public class ArcadeTestActivity extends Activity implements View.OnClickListener {
	
	/**
	 * One field per button, each named by mission kind and then location. All of them are assigned
	 * in onCreate, and the first nine (drive-by, mug and mob) are assigned again on every click.
	 */
	private Button DriveByDocksBtn;
	private Button DriveByStreetBtn;
	private Button MugDocksBtn;
	private Button MugStreetBtn;
	private Button IrishMobDocksBtn;
	private Button IrishMobStreetBtn;
	private Button ItalianMobDocksBtn;
	private Button ItalianMobStreetBtn;
	private Button ItalianMobDistilleryBtn;
	private Button AmbushCasinoBtn;
	private Button AmbushDistilleryBtn;
	private Button AmbushDocksBtn;
	private Button AmbushOfficeBtn;
	private Button AmbushShopBtn;
	private Button AmbushStreetBtn;
	private Button RescueCasinoBtn;
	private Button RescueDistilleryBtn;
	private Button RescueDocksBtn;
	private Button RescueOfficeBtn;
	private Button RescueShopBtn;
	private Button RescueStreetBtn;
	private Button CourierCasinoBtn;
	private Button CourierDistilleryBtn;
	private Button CourierDocksBtn;
	private Button CourierOfficeBtn;
	private Button CourierShopBtn;
	private Button CourierStreetBtn;
	private Button VendettaCasinoBtn;
	private Button VendettaDistilleryBtn;
	private Button VendettaDocksBtn;
	private Button VendettaOfficeBtn;
	private Button VendettaShopBtn;
	private Button VendettaStreetBtn;
	private Button GetInfoCasinoBtn;
	private Button GetInfoDistilleryBtn;
	private Button GetInfoDocksBtn;
	private Button GetInfoOfficeBtn;
	private Button GetInfoShopBtn;
	private Button GetInfoStreetBtn;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arcade_test);
        
		// The layout ids for the drive-by and mug buttons are spelled differently from their
		// fields (DrivebyDocksBtn, MugCitizensDocksBtn), so search by the R.id name, not the field
		// name, when editing the layout or the switch below.
		DriveByDocksBtn = (Button) findViewById(R.id.DrivebyDocksBtn);
		DriveByDocksBtn.setOnClickListener(this);
		DriveByStreetBtn = (Button) findViewById(R.id.DrivebyStreetBtn);
		DriveByStreetBtn.setOnClickListener(this);
        MugDocksBtn = (Button) findViewById(R.id.MugCitizensDocksBtn);
        MugDocksBtn.setOnClickListener(this);
        MugStreetBtn = (Button) findViewById(R.id.MugCitizensStreetBtn);
        MugStreetBtn.setOnClickListener(this);
        IrishMobDocksBtn = (Button) findViewById(R.id.IrishMobDocksBtn);
        IrishMobDocksBtn.setOnClickListener(this);
        IrishMobStreetBtn = (Button) findViewById(R.id.IrishMobStreetBtn);
        IrishMobStreetBtn.setOnClickListener(this);
        ItalianMobDocksBtn = (Button) findViewById(R.id.ItalianMobDocksBtn);
        ItalianMobDocksBtn.setOnClickListener(this);
        ItalianMobStreetBtn = (Button) findViewById(R.id.ItalianMobStreetBtn);
        ItalianMobStreetBtn.setOnClickListener(this);
        ItalianMobDistilleryBtn = (Button) findViewById(R.id.ItalianMobDistilleryBtn);
        ItalianMobDistilleryBtn.setOnClickListener(this);
        // Every remaining button is wired the same way: look it up, then attach this listener. The
        // button gets its meaning only from its case in onClick, so a new button also needs a
        // matching case there.
        AmbushCasinoBtn = (Button) findViewById(R.id.AmbushCasinoBtn);
        AmbushCasinoBtn.setOnClickListener(this);
        AmbushDistilleryBtn = (Button) findViewById(R.id.AmbushDistilleryBtn);
        AmbushDistilleryBtn.setOnClickListener(this);
        AmbushDocksBtn = (Button) findViewById(R.id.AmbushDocksBtn);
        AmbushDocksBtn.setOnClickListener(this);
        AmbushOfficeBtn = (Button) findViewById(R.id.AmbushOfficeBtn);
        AmbushOfficeBtn.setOnClickListener(this);
        AmbushShopBtn = (Button) findViewById(R.id.AmbushShopBtn);
        AmbushShopBtn.setOnClickListener(this);
        AmbushStreetBtn = (Button) findViewById(R.id.AmbushStreetBtn);
        AmbushStreetBtn.setOnClickListener(this);
        RescueCasinoBtn = (Button) findViewById(R.id.RescueCasinoBtn);
        RescueCasinoBtn.setOnClickListener(this);
        RescueDistilleryBtn = (Button) findViewById(R.id.RescueDistilleryBtn);
        RescueDistilleryBtn.setOnClickListener(this);
        RescueDocksBtn = (Button) findViewById(R.id.RescueDocksBtn);
        RescueDocksBtn.setOnClickListener(this);
        RescueOfficeBtn = (Button) findViewById(R.id.RescueOfficeBtn);
        RescueOfficeBtn.setOnClickListener(this);
        RescueShopBtn = (Button) findViewById(R.id.RescueShopBtn);
        RescueShopBtn.setOnClickListener(this);
        RescueStreetBtn = (Button) findViewById(R.id.RescueStreetBtn);
        RescueStreetBtn.setOnClickListener(this);
        CourierCasinoBtn = (Button) findViewById(R.id.CourierCasinoBtn);
        CourierCasinoBtn.setOnClickListener(this);
        CourierDistilleryBtn = (Button) findViewById(R.id.CourierDistilleryBtn);
        CourierDistilleryBtn.setOnClickListener(this);
        CourierDocksBtn = (Button) findViewById(R.id.CourierDocksBtn);
        CourierDocksBtn.setOnClickListener(this);
        CourierOfficeBtn = (Button) findViewById(R.id.CourierOfficeBtn);
        CourierOfficeBtn.setOnClickListener(this);
        CourierShopBtn = (Button) findViewById(R.id.CourierShopBtn);
        CourierShopBtn.setOnClickListener(this);
        CourierStreetBtn = (Button) findViewById(R.id.CourierStreetBtn);
        CourierStreetBtn.setOnClickListener(this);
        VendettaCasinoBtn = (Button) findViewById(R.id.VendettaCasinoBtn);
        VendettaCasinoBtn.setOnClickListener(this);
        VendettaDistilleryBtn = (Button) findViewById(R.id.VendettaDistilleryBtn);
        VendettaDistilleryBtn.setOnClickListener(this);
        VendettaDocksBtn = (Button) findViewById(R.id.VendettaDocksBtn);
        VendettaDocksBtn.setOnClickListener(this);
        VendettaOfficeBtn = (Button) findViewById(R.id.VendettaOfficeBtn);
        VendettaOfficeBtn.setOnClickListener(this);
        VendettaShopBtn = (Button) findViewById(R.id.VendettaShopBtn);
        VendettaShopBtn.setOnClickListener(this);
        VendettaStreetBtn = (Button) findViewById(R.id.VendettaStreetBtn);
        VendettaStreetBtn.setOnClickListener(this);
        GetInfoCasinoBtn = (Button) findViewById(R.id.GetInfoCasinoBtn);
        GetInfoCasinoBtn.setOnClickListener(this);
        GetInfoDistilleryBtn = (Button) findViewById(R.id.GetInfoDistilleryBtn);
        GetInfoDistilleryBtn.setOnClickListener(this);
        GetInfoDocksBtn = (Button) findViewById(R.id.GetInfoDocksBtn);
        GetInfoDocksBtn.setOnClickListener(this);
        GetInfoOfficeBtn = (Button) findViewById(R.id.GetInfoOfficeBtn);
        GetInfoOfficeBtn.setOnClickListener(this);
        GetInfoShopBtn = (Button) findViewById(R.id.GetInfoShopBtn);
        GetInfoShopBtn.setOnClickListener(this);
        GetInfoStreetBtn = (Button) findViewById(R.id.GetInfoStreetBtn);
        GetInfoStreetBtn.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// A new Bundle on every click keeps a value from an earlier tap, such as a timeLimit, from
		// leaking into a mission that uses a different key.
		Bundle missionDataExtras = new Bundle();
		// Looks up the drive-by, mug and mob buttons again and re-registers this activity as their
		// listener before dispatching on the clicked view. This does not change which case runs
		// below.
		DriveByDocksBtn = (Button) findViewById(R.id.DrivebyDocksBtn);
		DriveByDocksBtn.setOnClickListener(this);
		DriveByStreetBtn = (Button) findViewById(R.id.DrivebyStreetBtn);
		DriveByStreetBtn.setOnClickListener(this);
        MugDocksBtn = (Button) findViewById(R.id.MugCitizensDocksBtn);
        MugDocksBtn.setOnClickListener(this);
        MugStreetBtn = (Button) findViewById(R.id.MugCitizensStreetBtn);
        MugStreetBtn.setOnClickListener(this);
        IrishMobDocksBtn = (Button) findViewById(R.id.IrishMobDocksBtn);
        IrishMobDocksBtn.setOnClickListener(this);
        IrishMobStreetBtn = (Button) findViewById(R.id.IrishMobStreetBtn);
        IrishMobStreetBtn.setOnClickListener(this);
        ItalianMobDocksBtn = (Button) findViewById(R.id.ItalianMobDocksBtn);
        ItalianMobDocksBtn.setOnClickListener(this);
        ItalianMobStreetBtn = (Button) findViewById(R.id.ItalianMobStreetBtn);
        ItalianMobStreetBtn.setOnClickListener(this);
        ItalianMobDistilleryBtn = (Button) findViewById(R.id.ItalianMobDistilleryBtn);
        ItalianMobDistilleryBtn.setOnClickListener(this);
        // The intent starts with no component, so setAction in a case makes it an implicit intent.
        // The system resolves it against activities that declare that action in the manifest, and
        // startActivity throws ActivityNotFoundException if none match.
        Intent startMissionIntent = new Intent();
        // The dispatch key is the clicked view's id. Case labels need compile-time constants,
        // which the R.id fields are in an application module.
        switch (v.getId()) {
        // All six ambush locations share a timeLimit of 30f. The value is stored with putFloat, so
        // the reader has to use getFloat with the same key; a getInt on that key returns its
        // default instead.
        case R.id.AmbushCasinoBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.ambush.CASINO");
			missionDataExtras.putFloat("timeLimit", 30f);
        	break;
        case R.id.AmbushDistilleryBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.ambush.DISTILLERY");
			missionDataExtras.putFloat("timeLimit", 30f);
        	break;
        case R.id.AmbushDocksBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.ambush.DOCKS");
			missionDataExtras.putFloat("timeLimit", 30f);
        	break;
        case R.id.AmbushOfficeBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.ambush.OFFICE");
			missionDataExtras.putFloat("timeLimit", 30f);
        	break;
        case R.id.AmbushShopBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.ambush.SHOP");
			missionDataExtras.putFloat("timeLimit", 30f);
        	break;
        case R.id.AmbushStreetBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.ambush.STREET");
			missionDataExtras.putFloat("timeLimit", 30f);
        	break;
        // Rescue missions put an int targetSaves that varies by location. For example, a Docks tap
        // sends the action rescue.DOCKS with targetSaves 6, and a Shop tap sends rescue.SHOP with
        // 10.
        case R.id.RescueCasinoBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.rescue.CASINO");
			missionDataExtras.putInt("targetSaves", 8);
        	break;
        case R.id.RescueDistilleryBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.rescue.DISTILLERY");
			missionDataExtras.putInt("targetSaves", 7);
        	break;
        case R.id.RescueDocksBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.rescue.DOCKS");
			missionDataExtras.putInt("targetSaves", 6);
			break;
        case R.id.RescueOfficeBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.rescue.OFFICE");
			missionDataExtras.putInt("targetSaves", 8);
        	break;
        case R.id.RescueShopBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.rescue.SHOP");
			missionDataExtras.putInt("targetSaves", 10);
        	break;
        case R.id.RescueStreetBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.rescue.STREET");
			missionDataExtras.putInt("targetSaves", 7);
        	break;
        // Courier targets rise by 5 in case order: Casino 20, Distillery 25, Docks 30, Office 35,
        // Shop 40, Street 45. They use the key targetKills.
        case R.id.CourierCasinoBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.courier.CASINO");
			missionDataExtras.putInt("targetKills", 20);
        	break;
        case R.id.CourierDistilleryBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.courier.DISTILLERY");
			missionDataExtras.putInt("targetKills", 25);
        	break;
        case R.id.CourierDocksBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.courier.DOCKS");
			missionDataExtras.putInt("targetKills", 30);
        	break;
        case R.id.CourierOfficeBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.courier.OFFICE");
			missionDataExtras.putInt("targetKills", 35);
        	break;
        case R.id.CourierShopBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.courier.SHOP");
			missionDataExtras.putInt("targetKills", 40);
        	break;
        case R.id.CourierStreetBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.courier.STREET");
			missionDataExtras.putInt("targetKills", 45);
        	break;
        // Vendetta reuses the targetKills key with its own values. They range from 15 for Street
        // up to 30 for Shop, so the same key carries different meanings depending on the action it
        // arrives with.
        case R.id.VendettaCasinoBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.vendetta.CASINO");
			missionDataExtras.putInt("targetKills", 20);
        	break;
        case R.id.VendettaDistilleryBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.vendetta.DISTILLERY");
			missionDataExtras.putInt("targetKills", 25);
        	break;
        case R.id.VendettaDocksBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.vendetta.DOCKS");
			missionDataExtras.putInt("targetKills", 20);
        	break;
        case R.id.VendettaOfficeBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.vendetta.OFFICE");
			missionDataExtras.putInt("targetKills", 25);
        	break;
        case R.id.VendettaShopBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.vendetta.SHOP");
			missionDataExtras.putInt("targetKills", 30);
        	break;
        case R.id.VendettaStreetBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.vendetta.STREET");
			missionDataExtras.putInt("targetKills", 15);
        	break;
        // Mob mission actions sit directly under the missions prefix with the location folded into
        // the upper-case suffix, unlike the dotted kind.LOCATION form above. Their float timeLimit
        // values range from 45f (Italian distillery) to 100f (Italian docks).
        case R.id.IrishMobDocksBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.IRISHMOBDOCKS");
			missionDataExtras.putFloat("timeLimit", 75f);
        	break;
        case R.id.IrishMobStreetBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.IRISHMOBSTREET");
			missionDataExtras.putFloat("timeLimit", 50f);
        	break;
        case R.id.ItalianMobDocksBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.ITALIANMOBDOCKS");
			missionDataExtras.putFloat("timeLimit", 100f);
        	break;
        case R.id.ItalianMobDistilleryBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.ITALIANMOBDISTILLERY");
			missionDataExtras.putFloat("timeLimit", 45f);
        	break;
        case R.id.ItalianMobStreetBtn:
			startMissionIntent.setAction("com.sysabex.nymafia.missions.ITALIANMOBSTREET");
			missionDataExtras.putFloat("timeLimit", 60f);
        	break;
        // The mug and drive-by cases set only an action, so the bundle attached to them is empty.
        // Their activities must therefore work without reading any of the keys used elsewhere.
        case R.id.MugCitizensDocksBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.mugcitizens.DOCKS");
        	break;
        case R.id.MugCitizensStreetBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.mugcitizens.STREET");
        	break;
        case R.id.DrivebyDocksBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.driveby.DOCKS");
        	break;
        case R.id.DrivebyStreetBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.driveby.STREET");
        	break;
        // Get-info missions put an int targetDocs of 3 to 5, for example 5 for Casino and Office
        // and 3 for Distillery and Street.
        case R.id.GetInfoCasinoBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.getinfo.CASINO");
    		missionDataExtras.putInt("targetDocs", 5);
        	break;
        case R.id.GetInfoDistilleryBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.getinfo.DISTILLERY");
    		missionDataExtras.putInt("targetDocs", 3);
        	break;
        case R.id.GetInfoDocksBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.getinfo.DOCKS");
    		missionDataExtras.putInt("targetDocs", 4);
        	break;
        case R.id.GetInfoOfficeBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.getinfo.OFFICE");
    		missionDataExtras.putInt("targetDocs", 5);
        	break;
        case R.id.GetInfoShopBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.getinfo.SHOP");
    		missionDataExtras.putInt("targetDocs", 4);
        	break;
        case R.id.GetInfoStreetBtn:
    		startMissionIntent.setAction("com.sysabex.nymafia.missions.getinfo.STREET");
    		missionDataExtras.putInt("targetDocs", 3);
        	break;
		}
        
        // The extras are copied in only here, after the switch, so every case shares one send
        // path. Whatever the chosen case put into missionDataExtras travels with the action to the
        // mission activity.
        if (!startMissionIntent.getAction().isEmpty()) {
    		startMissionIntent.putExtras(missionDataExtras);
    		startActivity(startMissionIntent);
        }
        else
        	notFinished();
        
	}
	
	/**
	 * Shows a long toast through the application context rather than the activity, so the message
	 * does not depend on this activity's window.
	 */
	private void notFinished() {
		Toast.makeText(getApplicationContext(), "Not finished yet.", Toast.LENGTH_LONG).show();
	}
}
