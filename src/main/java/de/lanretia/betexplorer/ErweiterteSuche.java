/*
 * Hosts the three measurement search screens Geschwindigkeit, Abstand and Gewicht as tabs tagged
 * "0", "1" and "2", chosen through a radio group. The last chosen tab is kept as the TabNummer
 * setting in the database held by MyApplication. It is read back on creation and written again
 * each time the checked button changes.
 */
package de.lanretia.betexplorer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class ErweiterteSuche extends TabActivity {

	private MyApplication myApp;
	private TabHost tabHost;
	private SegmentedControlButtonToolbar rbGeschwindigkeit;
	private SegmentedControlButtonToolbar rbAbstand;
	private SegmentedControlButtonToolbar rbGewicht;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int iTab;
        myApp = (MyApplication) getApplication();
        setContentView(R.layout.erweitertesuche);
        
        tabHost = getTabHost();
    	Intent iGeschw = new Intent(this, Geschwindigkeit.class);
    	TabHost.TabSpec tabGeschw = tabHost.newTabSpec("0").setIndicator("Geschwindigkeit").setContent(iGeschw);
    	tabHost.addTab(tabGeschw);
    	
    	Intent iAbstand = new Intent(this, Abstand.class);
    	TabHost.TabSpec tabAbstand = tabHost.newTabSpec("1").setIndicator("Abstand").setContent(iAbstand);
    	tabHost.addTab(tabAbstand);
    	
    	Intent iGewicht = new Intent(this, Gewicht.class);
    	TabHost.TabSpec tabGewicht = tabHost.newTabSpec("2").setIndicator("Gewicht").setContent(iGewicht);
    	tabHost.addTab(tabGewicht);
    	
    	rbGeschwindigkeit = findViewById(R.id.rbGeschwindigkeit);
    	rbAbstand = findViewById(R.id.rbAbstand);
    	rbGewicht = findViewById(R.id.rbGewicht);
    	
    	// The tab tags equal the tab indices, so the stored number works both with setCurrentTab
    	// here and with setCurrentTabByTag in the listener below.
    	iTab = JHTools.strToInt(myApp.betDB.getKonfigValue("TabNummer"));
    	// Values other than 1 or 2 check the Geschwindigkeit button. The buttons are checked
    	// before the listener is attached, so restoring the saved tab does not write TabNummer
    	// back.
    	if(iTab == 1)
    	{
    		rbAbstand.setChecked(true);
    	}
    	else if(iTab == 2)
    	{
    		rbGewicht.setChecked(true);
    	}
    	else
    	{
    		rbGeschwindigkeit.setChecked(true);
    	}
    	
    	tabHost.setCurrentTab(iTab);
    	
    	RadioGroup rgErweiterteSucheFunktionen = findViewById(R.id.radioGroup);
        rgErweiterteSucheFunktionen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Each choice switches the tab and saves its tag at once; a checked id outside
				// these three changes nothing.
				if(checkedId == R.id.rbGeschwindigkeit)
				{
					tabHost.setCurrentTabByTag("0");
					myApp.betDB.setKonfigValue("TabNummer", "0");
				}
				else if(checkedId == R.id.rbAbstand)
				{
					tabHost.setCurrentTabByTag("1");
					myApp.betDB.setKonfigValue("TabNummer", "1");
				}
				else if(checkedId == R.id.rbGewicht)
				{
					tabHost.setCurrentTabByTag("2");
					myApp.betDB.setKonfigValue("TabNummer", "2");
				}
				
			}
		});

    }
}
