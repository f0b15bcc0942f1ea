/*
 * Lists the selectable time zones and applies the one the user picks. Zones come from name=id
 * lines in TIMEZONES_PATH, read into a static insertion-ordered map, with a built-in table used
 * instead if reading fails. initialize reads the stored "TimeZone" value and builds one row per
 * map entry, marking the row whose name and id match it. A pick, by default action or the SET
 * feature, goes through setEnabled. That method moves the mark, applies the zone through
 * TimeFormat, stores "id, name" back into the shared DateTimeSettingModel properties and refreshes
 * the parent list.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.io.FileReader;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class TimeZoneSettingModel  extends SLMenuModel {
   /**
    * Row to mark and select; createMenuItems sets it to -1 when no row matches the stored zone.
    */
   private int selectedItemIndex = 0;
   /**
    * Row currently marked, which setEnabled unmarks before marking a new one.
    */
   private int enabledIndex = 0;
   private static final String TIMEZONES_PATH = "/etc/TimeZones.txt";
   BooleanProperty timeZoneProp;
   DateTimeSettingModel dateTimeSettingModel;
   /**
    * Shared by all instances and refilled on each initialize; putting an existing name again
    * replaces its id but keeps its position.
    */
   static LinkedHashMap<String, String> supportedTimeZones = new LinkedHashMap<>();
   
   private static void loadDefaultTimeZones() {
      String line = "";
      BufferedReader br = null;
      try{
         File configFile = new File(TIMEZONES_PATH);
         br = new BufferedReader (new FileReader(configFile));
         while ( (line = br.readLine()) != null )
            {
                // Tokens are taken in name/id pairs, so "Eastern Time=GMT-5" maps "Eastern Time"
                // to "GMT-5", "a=b=c=d" adds two pairs, and an empty line adds nothing.
                StringTokenizer tokens = new StringTokenizer(line, "=");
                while(tokens.hasMoreTokens()){
                String timeZoneName = tokens.nextToken();
                // A line with an odd number of tokens throws here, and the catch then replaces the
                // whole map with the built-in table.
                String timeZoneId  = tokens.nextToken();
                supportedTimeZones.put(timeZoneName, timeZoneId);
                }
            }
      }catch(Exception ex){
        supportedTimeZones = getSupportedTimeZones();
      }finally{
              try{
                // The reader is closed on every path; a failure to close is only traced, so the
                // map stays as loaded.
                if ( br!= null ) br.close();
              }catch (IOException ex) {
                TraceDefaults.traceInterface.notice("TimeZoneSettingModel","loadDefaultTimeZones","errors.");
              }

      }
  }
   
   static final String pageId = "TimeZone";
   public TimeZoneSettingModel(DateTimeSettingModel dateTimeSettingModel) {
      super(pageId);
      timeZoneProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.prefs.automatictimezone");
      setTitle(PhraseTags.getPhraseText(866));
      this.dateTimeSettingModel = dateTimeSettingModel;
  }

  protected void initialize() {
     // Reload the shared properties so the stored "TimeZone" read by createMenuItems is current.
     dateTimeSettingModel.readDateTimeProps();
     getCurrentTimeZone();
     loadDefaultTimeZones();
     createMenuItems();
     // Runs the same path as a user pick, so the matched zone is applied, written back and shown
     // marked whenever the page opens.
     setEnabled(selectedItemIndex);
     setSelectedIndex(selectedItemIndex);
     setDynamicFeatures(getFeatures());
  }
    public static String getCurrentTimeZone(){
    String returnVal = "";
    StringProperty prop = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.timezone");
    String timeZone = (String) prop.getValue();
    // A null or empty device property gives an empty string rather than an id and name.
    if( timeZone == null || timeZone.isEmpty()){
          returnVal = "";
    }else{
        TimeZone tZone = Calendar.getInstance().getTimeZone();
        // When the default Calendar zone has an ID starting with "GMT", the id comes from
        // DateTimeSettingModel.timeDateProperty instead; either way the display name from
        // TimeFormat follows a comma.
        if(tZone.getID().startsWith("GMT")){
           returnVal = DateTimeSettingModel.timeDateProperty.getCurrentTimeZone().getID() + "," + TimeFormat.getTimeZoneDisplayName();
        }else{
           returnVal = tZone.getID() + "," + TimeFormat.getTimeZoneDisplayName();
        }

    }
    return returnVal;
  }

  private void createMenuItems() {
    removeAllElements();
    int index = 0;
    Map.Entry<String, String> entry = null;boolean enabled = false;
    theList = getList();
    // Expects "id, name" with the id first. This is the same order setEnabled writes, e.g. "GMT-5,
    // Eastern Time". Both parts must match a row, ignoring case, to mark it. With no match,
    // selectedItemIndex is -1, so no row is marked or written back.
    String timeZone = dateTimeSettingModel.dateTimeproperties.getProperty("TimeZone");
    // Needs a comma in the stored value, or substring(0, -1) throws. Only the first comma splits,
    // so "GMT+0, London, Dublin" gives id "GMT+0" and name "London, Dublin".
    int comma = timeZone.indexOf(',');
    String desc = timeZone.substring(0, comma).trim();
    String label = timeZone.substring(comma + 1).trim();

    selectedItemIndex = -1;
    Set<Map.Entry<String, String>> entrySet = supportedTimeZones.entrySet();
    Iterator<Map.Entry<String, String>> entryIterator = entrySet.iterator();
    while (entryIterator.hasNext()){
        entry = entryIterator.next();
        String timeZoneName = entry.getKey();
        String timeZoneDesc = entry.getValue();
        enabled = false;
        if(label.equalsIgnoreCase(timeZoneName) && desc.equalsIgnoreCase(timeZoneDesc)){
            enabled = true;
            selectedItemIndex = index;
            enabledIndex = index;
        }
        // Each row's id and index are its position in the map, the label is the zone name, the
        // description is its id, and labelValue records whether it is the marked row.
        StandardItemModel item = new StandardItemModel.Builder()
              .rightStyle(3)
              .id(String.valueOf(index))
              .index(index)
              .label(timeZoneName)
              .description(timeZoneDesc)
              .labelValue(enabled ? "true" : "false")
              .build();

          theList.addLast(item);
       index++;
     }

 }
 private void setEnabled(int index) {
        // Does nothing unless index names a list row, which covers -1 and an empty list.
        Object itemModelObj = getListItem(index);
        if(itemModelObj != null && itemModelObj instanceof ListItemModel) {
            // Unmark the previously enabled row first so at most one row is shown as chosen.
            itemModelObj = getListItem(enabledIndex);
            if(itemModelObj != null && itemModelObj instanceof ListItemModel) {
            ((StandardItemModel)itemModelObj).setEnabled(false);
          }
          StandardItemModel item  = (StandardItemModel)getListItem(index);
          item.setEnabled(true);
          //update
          if(item.getLabel() != null && supportedTimeZones != null && supportedTimeZones.containsKey(item.getLabel())){
               // The row's label is the map key, giving an id such as "GMT-5" or "GMT+5:30" that
               // TimeZone.getTimeZone reads as a fixed offset.
               String timeZoneId = supportedTimeZones.get(item.getLabel());
               if(timeZoneId != null && !timeZoneId.isEmpty()){
                    TimeFormat.setTimeDateInfo((TimeZone.getTimeZone(timeZoneId)));
               }
          }
          // Written as description, comma, space, label, e.g. "GMT-5, Eastern Time", the form
          // createMenuItems splits when it reads the value back.
          dateTimeSettingModel.dateTimeproperties.setProperty("TimeZone",item.getDesc() + ", " + item.getLabel());
          dateTimeSettingModel.persistDateTimeProps();
          dateTimeSettingModel.refreshList();
          // Both indices move to the new row, so the next call unmarks it and a rebuild selects
          // it.
          enabledIndex = index;
          selectedItemIndex = index;
          updateWholeMenu();
  }
}
    protected Feature[] getFeatures() {
        // Only Cancel is offered on the soft keys; picking a row goes through
        // performDefaultAction.
        return new Feature[]{Features.createApplicationFeature(Features.CANCEL)};
    }

    protected void featureInvoked(Feature feature, int i) {
    // SET applies the highlighted row before closing; any other feature closes without changing
    // the zone.
    if (feature.getData().equals(Features.SET)) {
      setEnabled(getSelectedIndex());
      removeMe();
    }else {
      removeMe();
    }
  }

   public void performDefaultAction() {
    int selectedIndex = getSelectedIndex();
    // With no rows or no highlighted row the page stays open and nothing changes.
    if (getList().get().size() == 0 || selectedIndex == -1){
         return;
    }else{
          setEnabled(selectedIndex);
          removeMe();
    }
 }
 protected void updateWholeMenu() {
        // The view is notified only once the list exists, and the base refresh runs in every case.
        if (theList != null ) {
            notifyUpdateToView(9);
        }
       super.updateWholeMenu();
  }

    public static LinkedHashMap<String, String> getSupportedTimeZones(){
                // Built-in table used when the file cannot be read, mapping display names to fixed
                // GMT-offset IDs in the order the menu lists them. Fixed-offset IDs follow no
                // daylight-saving rules.
                LinkedHashMap<String, String> listOfTimeZoneIds = new LinkedHashMap<>();
                listOfTimeZoneIds.put("Midway Island", "GMT-11");
		listOfTimeZoneIds.put("Hawaii", "GMT-10");
		listOfTimeZoneIds.put("Alaska", "GMT-9");
		listOfTimeZoneIds.put("Pacific Time", "GMT-8");
		listOfTimeZoneIds.put("Tijuana", "GMT-8");
		listOfTimeZoneIds.put("Arizona", "GMT-7");
		listOfTimeZoneIds.put("Chihuahua", "GMT-7");
		listOfTimeZoneIds.put("Mountain Time", "GMT-7");
		listOfTimeZoneIds.put("Central America", "GMT-6");
		listOfTimeZoneIds.put("Central Time", "GMT-6");
		listOfTimeZoneIds.put("Mexico City", "GMT-6");
		listOfTimeZoneIds.put("Saskatchewan", "GMT-6");
		listOfTimeZoneIds.put("Bogota", "GMT-5");
		listOfTimeZoneIds.put("Eastern Time", "GMT-5");
		listOfTimeZoneIds.put("Venezuela", "GMT-4:30");
		listOfTimeZoneIds.put("Atlantic Time (Barbados)", "GMT-4");
		listOfTimeZoneIds.put("Atlantic Time (Canada)", "GMT-4");
		listOfTimeZoneIds.put("Manaus", "GMT-4");
		listOfTimeZoneIds.put("Newfoundland", "GMT-3:30");
		listOfTimeZoneIds.put("Brasilia", "GMT-3");
                listOfTimeZoneIds.put("Buenos Aires", "GMT-3");
		listOfTimeZoneIds.put("Greenland", "GMT-3");
		listOfTimeZoneIds.put("Montevideo", "GMT-3");
		listOfTimeZoneIds.put("Santiago", "GMT-3");
		listOfTimeZoneIds.put("Mid-Atlantic", "GMT-2");
		listOfTimeZoneIds.put("Azores", "GMT-1");
		listOfTimeZoneIds.put("Cape Verde Islands", "GMT-1");
		listOfTimeZoneIds.put("Casablanca", "GMT-1");
		listOfTimeZoneIds.put("London, Dublin", "GMT+0");
		listOfTimeZoneIds.put("Amsterdam, Berlin", "GMT+1");
		listOfTimeZoneIds.put("Belgrade", "GMT+1");
		listOfTimeZoneIds.put("Brussels", "GMT+1");
		listOfTimeZoneIds.put("Sarajevo", "GMT+1");
                listOfTimeZoneIds.put("W. Africa Time", "GMT+1");
		listOfTimeZoneIds.put("Windhoek", "GMT+1");
                listOfTimeZoneIds.put("Amman, Jordan", "GMT+2");
		listOfTimeZoneIds.put("Athens, Istanbul", "GMT+2");
		listOfTimeZoneIds.put("Beirut, Lebanon", "GMT+2");
		listOfTimeZoneIds.put("Cairo", "GMT+2");
		listOfTimeZoneIds.put("Harare", "GMT+2");
		listOfTimeZoneIds.put("Helsinki", "GMT+2");
		listOfTimeZoneIds.put("Jerusalem", "GMT+2");
		listOfTimeZoneIds.put("Baghdad", "GMT+3");
		listOfTimeZoneIds.put("Kuwait", "GMT+3");
		listOfTimeZoneIds.put("Minsk", "GMT+3");
		listOfTimeZoneIds.put("Moscow", "GMT+3");
		listOfTimeZoneIds.put("Nairobi", "GMT+3");
		listOfTimeZoneIds.put("Tehran", "GMT+3:30");
                listOfTimeZoneIds.put("Baku", "GMT+4");
		listOfTimeZoneIds.put("Dubai", "GMT+4");
		listOfTimeZoneIds.put("Tbilisi", "GMT+4");
		listOfTimeZoneIds.put("Yerevan", "GMT+4");
		listOfTimeZoneIds.put("Kabul", "GMT+4:30");
		listOfTimeZoneIds.put("Islamabad, Karachi", "GMT+5");
		listOfTimeZoneIds.put("Ural'sk", "GMT+5");
		listOfTimeZoneIds.put("Yekaterinburg", "GMT+5");
		listOfTimeZoneIds.put("Kolkata", "GMT+5:30");
		listOfTimeZoneIds.put("Sri Lanka", "GMT+5:30");
		listOfTimeZoneIds.put("Kathmandu", "GMT+5:45");
		listOfTimeZoneIds.put("Astana", "GMT+6");
		listOfTimeZoneIds.put("Yangon", "GMT+6:30");
                listOfTimeZoneIds.put("Bangkok", "GMT+7");
		listOfTimeZoneIds.put("Krasnoyarsk", "GMT+7");
		listOfTimeZoneIds.put("Beijing", "GMT+8");
		listOfTimeZoneIds.put("Hong Kong", "GMT+8");
		listOfTimeZoneIds.put("Irkutsk", "GMT+8");
		listOfTimeZoneIds.put("Kuala Lumpur", "GMT+8");
		listOfTimeZoneIds.put("Perth", "GMT+8");
                listOfTimeZoneIds.put("Taipei", "GMT+8");
		listOfTimeZoneIds.put("Seoul", "GMT+9");
		listOfTimeZoneIds.put("Tokyo, Osaka", "GMT+9");
                listOfTimeZoneIds.put("Yakutsk", "GMT+9");
		listOfTimeZoneIds.put("Adelaide", "GMT+9:30");
		listOfTimeZoneIds.put("Darwin", "GMT+9:30");
		listOfTimeZoneIds.put("Brisbane", "GMT+10");
                listOfTimeZoneIds.put("Guam", "GMT+10");
		listOfTimeZoneIds.put("Hobart", "GMT+10");
		listOfTimeZoneIds.put("Magadan", "GMT+10");
		listOfTimeZoneIds.put("Sydney, Canberra", "GMT+10");
		listOfTimeZoneIds.put("Vladivostok", "GMT+10");
		listOfTimeZoneIds.put("Auckland", "GMT+12");
		listOfTimeZoneIds.put("Fiji", "GMT+12");
		listOfTimeZoneIds.put("Marshall Islands", "GMT+12");
		listOfTimeZoneIds.put("Tonga", "GMT+13");

		return listOfTimeZoneIds;
    }


}
