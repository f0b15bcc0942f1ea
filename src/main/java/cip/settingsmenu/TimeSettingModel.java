/*
 * Edits the device clock as a single text-input row whose data lives in a shared
 * DateTimeSettingModel. initialize loads the stored "Time" property. When timeFormatProp is false
 * (12-hour mode), it splits that value into hour, minutes and suffix and swaps the suffix for the
 * matching phrase text. Save checks the typed text with isValidTime and shows a toast if it fails.
 * Otherwise applyChange writes the value back, persists it, calls setDateTime, refreshes the
 * parent list, and the page closes. Cancel stores the value loaded at initialize again before
 * closing, and validate runs the save check without closing.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.app.INotifier;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLEditMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeSettingModel extends SLEditMenuModel {

  static final String pageId = "TimeSettings";
  /**
   * The one editable row built by initialize; isValidTime reads the typed text from it.
   */
  protected InputItemModel timeItem = null;
  DateTimeSettingModel dateTimeSettingModel;
  /**
   * Holds the time as loaded and localized by initialize; revertChange writes this value back on
   * cancel.
   */
  private String timeValue = null;
  /**
   * Hint text shown as the row's description; initialize replaces it when the device is in 12-hour
   * mode.
   */
  private String timeFormat = "hh:mm";

  public TimeSettingModel(DateTimeSettingModel dateTimeSettingModel) {
    super(pageId);
    setTitle(PhraseTags.getPhraseText(8773));
    this.dateTimeSettingModel = dateTimeSettingModel;
  }

  protected void initialize() {
    // Reloads the shared properties first so the row shows the latest persisted time, not a stale
    // copy.
    dateTimeSettingModel.readDateTimeProps();
    timeValue = dateTimeSettingModel.dateTimeproperties.getProperty("Time");
    // In 12-hour mode the stored value must hold a colon and a space, or the substring calls below
    // throw.
    if(dateTimeSettingModel.timeFormatProp.getValue() == false) {
      // The hour runs up to the first colon, the minutes run to the first space, and the suffix is
      // the rest, so "9:05 PM" gives "9", "05" and "PM".
      String hour = timeValue.substring(0, timeValue.indexOf(":"));
      String mins = timeValue.substring(hour.length() + 1,timeValue.indexOf(" "));
      String format = timeValue.substring(timeValue.indexOf(" ") + 1);
      // A suffix equal (ignoring case) to phrase 999 or 998 is replaced by that phrase text; any
      // other suffix leaves timeValue as stored.
      if(format.equalsIgnoreCase(PhraseTags.getPhraseText(999))) {
         timeValue = String.format("%s:%s %s", hour, mins, PhraseTags.getPhraseText(999));
      }else if(format.equalsIgnoreCase(PhraseTags.getPhraseText(998))) {
        	 timeValue = String.format("%s:%s %s", hour, mins, PhraseTags.getPhraseText(998));
      }
      timeFormat ="hh:mm + AM/PM";
    }
    int i=0;
    List tempItems = new DoublyLinkedList();
    timeItem = createInputItem("",i++, PhraseTags.getPhraseText(8773), timeValue,"", true, true,"a");
    timeItem.setData(timeValue);
    // Places the cursor after the last character so editing starts at the end of the existing
    // time.
    timeItem.setCursorPosition(timeValue.length());

    timeItem.setDescription(timeFormat);
    tempItems.add(timeItem);
    setMenuItems(tempItems);
    setDynamicFeatures(getFeatures());
  }

  protected SLComponentModel createChildModel(ListItemModel item) {
    return null;
  }

  protected Feature[] getFeatures() {
        // Fills the four slots of the inherited featureSet array: backspace, dial, save and
        // cancel.
        featureSet[0] = Features.createBackspaceFeature();
        featureSet[1] = Features.createApplicationFeature(Features.URI_DIAL);
        featureSet[2] = Features.createApplicationFeature(Features.SAVE);
        featureSet[3] = Features.createApplicationFeature(Features.CANCEL);
        return featureSet;
    }
 protected void featureInvoked(Feature feature, int index) {
        // Cancel reverts and closes, and Save may keep the page open on bad input; every other
        // feature, such as backspace, goes to the base class.
        if (feature.getData().equals(Features.CANCEL)) {        
            revertChange();
            removeMe();
        } else if(feature.getData().equals(Features.SAVE)) {
           processApply();
        } else {
          super.featureInvoked(feature, index);
        }
  }

 protected void processApply() {
    // The check runs only when the selected entry is an input row; on failure the page stays open
    // so the user can correct the text.
    if(getSelectedEntry() instanceof InputItemModel && !isValidTime()) {
        displayErrorToast();
        return;
    }
    applyChange();
    notifyInputUpdate();
    removeMe();
 }

 private void revertChange() {
      ((ListItemModel)getSelectedEntry()).setEditable(true);
      // In 12-hour mode the localized suffix is mapped back to literal " AM" (phrase 999) or " PM"
      // (phrase 998), so the property always keeps the plain suffix.
      String value = timeValue;
      if(dateTimeSettingModel.timeFormatProp.getValue() == false) {
        String hour = value.substring(0, value.indexOf(":"));
        String mins = value.substring(hour.length() + 1,value.indexOf(" "));
        String format = value.substring(value.indexOf(" ") + 1);
        if(format.equalsIgnoreCase(PhraseTags.getPhraseText(999))) {
           value = hour + ":" + mins + " AM";
        }else if(format.equalsIgnoreCase(PhraseTags.getPhraseText(998))) {
           value = hour + ":" + mins + " PM";
        }
      }
      // Static flag shared through DateTimeSettingModel, raised here as it is in applyChange.
      DateTimeSettingModel.isTimeUpdated = true;
       //save in properties.
       dateTimeSettingModel.dateTimeproperties.setProperty("Time",value);
       dateTimeSettingModel.persistDateTimeProps();
       // Rebuilds the row from the property just persisted, and activated(0) then shows it again.
       initialize();
       activated(0);
 }

 private void applyChange() {
    ListItemModel item = (ListItemModel)getSelectedEntry();
    // Uses what the row displays, which is the user's edit, rather than timeValue.
    String value = item.getDisplayValue();
    item.setEditable(true);
    DateTimeSettingModel.isTimeUpdated = true;
    if(dateTimeSettingModel.timeFormatProp.getValue() == false) {
        String hour = value.substring(0, value.indexOf(":"));
        // Takes exactly two minute digits after the colon and trims the rest as the suffix, so
        // "9:05pm" and "9:05 PM" both give "9", "05" and "pm".
        String mins = value.substring(hour.length() + 1, hour.length() + 3);
        String format = value.substring(hour.length() + 3).trim();
        if(format.equalsIgnoreCase(PhraseTags.getPhraseText(999))) {
           value = String.format("%s:%s AM",hour, mins);
        }else if(format.equalsIgnoreCase(PhraseTags.getPhraseText(998))) {
           value = String.format("%s:%s PM",hour, mins);
        }else {
           // A suffix matching neither phrase is kept as typed but set off by one space, e.g.
           // "7:45AM" becomes "7:45 AM".
           value = String.format("%s:%s %s",hour, mins, format);
        }
    }


    dateTimeSettingModel.dateTimeproperties.setProperty("Time",value);
    dateTimeSettingModel.persistDateTimeProps();
    // The clock is set only after the new value is persisted, and the parent list is refreshed
    // last so it shows the new time.
    dateTimeSettingModel.setDateTime();
    dateTimeSettingModel.refreshList();
  }
 private boolean isValidTime() {
    /*Check for non-blank value and must be (HH:MM)or(H:MM)*/
    String time = timeItem.getDataString();
    // True means 24-hour mode and picks the pattern below; a null or empty text fails in either
    // mode.
    boolean is24HrEnabled = dateTimeSettingModel.timeFormatProp.getValue();
    if(time != null && !time.isEmpty()) {
        try {
            if(is24HrEnabled) {
                // Accepts one- or two-digit hours from 0 to 23 and two-digit minutes, so "9:05"
                // and "23:59" pass while "24:00" and "9:5" fail.
                Pattern pattern = Pattern.compile("^([01]?[0-9]|2[0-3]):([0-5][0-9])$");
                Matcher matcher = pattern.matcher(time);

                if (matcher.matches()) {
                    // Validate hours (00-23) and minutes (00-59)
                    int hours = Integer.parseInt(matcher.group(1));
                    int minutes = Integer.parseInt(matcher.group(2));
                    
                    return hours >= 0 && hours <= 23 && minutes >= 0 && minutes <= 59;
                }
                return false;
             }else {
                // Accepts hours 1 to 12, optional spaces, then an all-upper or all-lower AM/PM or
                // either localized phrase. The phrases are quoted so regex symbols in a
                // translation match literally; "12:00pm" passes and "0:30 AM" fails.
                Pattern pattern = Pattern.compile("^(0?[1-9]|1[0-2]):([0-5][0-9])\\s*(AM|PM|am|pm|" 
                                                    + Pattern.quote(PhraseTags.getPhraseText(999)) + "|" 
                                                    + Pattern.quote(PhraseTags.getPhraseText(998)) + ")$");
                Matcher matcher = pattern.matcher(time);
                if (matcher.matches()) {
                    // Validate hours (1-12) and minutes (00-59)                    
                    int hours = Integer.parseInt(matcher.group(1));
                    int minutes = Integer.parseInt(matcher.group(2));                    
                    return hours >= 1 && hours <= 12 && minutes >= 0 && minutes <= 59;
                }
                return false;
             }
        } catch (Exception e) {
            // Any exception while building or matching the pattern counts as an invalid time
            // rather than reaching the caller.
            return false;
        }
    }
    return false;
 }

 private void displayErrorToast() {
    String phrase = PhraseTags.getPhraseText(5026);
    SLNotification myToast = new SLNotification(1,
    1000,phrase,"",2,3);
    // The notifier is looked up through SystemManager each time an error is shown, and it displays
    // the toast built from phrase 5026.
    INotifier myNotifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
    myNotifier.startToastNotification(myToast);
 }
 public boolean validate(String value){    
    boolean isValid = true;   
    // Same check-then-apply path as processApply. It returns false after the toast and true once
    // the change is applied, leaving the page open in both cases.
    if(getSelectedEntry() instanceof InputItemModel && !isValidTime()) {        
           displayErrorToast();            
           isValid = false;
           return isValid;
    }
    applyChange();
    notifyInputUpdate();
    return isValid;
 }
}
