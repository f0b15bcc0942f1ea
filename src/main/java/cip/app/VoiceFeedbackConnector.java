/*
 * Turns UI events into spoken feedback through VF_Service and SLInputProxy. A caller gets the
 * single shared connector and calls invokeVoiceFeedback with a type code, a text and an index. The
 * connector stores the text and index in instance fields and returns if voice feedback is
 * disabled. Otherwise it creates a new invoker for the type and runs it; the invoker reads the
 * shared text and index and builds a phrase from localized phrase texts. Some invokers overwrite
 * the shared fields, so those fields hold whatever the latest call or invoker left there.
 */
package cip.app;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.callui.CallUiHelper;
import cip.comp.SLInputProxy;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.util.StringUtil;

import java.util.HashMap;

public final class VoiceFeedbackConnector {

	/**
	 * Returns the one instance, which is created when the class is initialized.
	 */
	public static VoiceFeedbackConnector getInstance() {
		return instance;
	}

	private static VoiceFeedbackConnector instance = new VoiceFeedbackConnector();

	/**
	 * Type codes accepted by invokeVoiceFeedback. CreateInvoker maps 1 to 12 to an invoker; 0 and
	 * any other value produce no feedback.
	 */
	private static final int TYPE_INVALID = 0;
	private static final int TYPE_COMMON = 1;
	private static final int TYPE_SOFTKEY_MENU = 2;
	private static final int TYPE_KATE = 3;
	private static final int TYPE_BEEP = 4;
	private static final int TYPE_NO_STOP = 5;
	private static final int TYPE_TOUCH = 6;
	private static final int TYPE_DROPDOWN = 7;
	private static final int TYPE_VIRTUAL_KEYBOARD = 8;
	private static final int TYPE_SWITCH_BUTTON = 9;
	private static final int TYPE_SWITCH_THEME = 10;
	private static final int TYPE_SLIDER = 11;
	private static final int TYPE_WIDGET = 12;

	// Widget Type
	private static final int VF_WIDGET_INVALID = 0;
	/**
	 * Widget codes, passed in the index argument when the type is TYPE_WIDGET.
	 */
	private static final int VF_WIDGET_CLOCK = 1;
	private static final int VF_WIDGET_INPUTBOX = 2;
	private static final int VF_WIDGET_PASSWORD_INPUTBOX = 3;

	// Virtual Keyboard Type
	private static final int VF_VIRTUAL_KEYBOARD_KEY = 0;
	/**
	 * Virtual keyboard modes, also passed in the index argument, here with TYPE_VIRTUAL_KEYBOARD.
	 */
	private static final int VF_VIRTUAL_KEYBOARD_PAGE = 1;
	private static final int VF_VIRTUAL_KEYBOARD_NOSTOP = 2;
	/**
	 * Text and index from the latest invokeVoiceFeedback call, read by every invoker. KateInvoker,
	 * VirtualKeyboardInvoker and TouchInvoker may rewrite them.
	 */
	private String text = null;
	private int index = -1;
	/**
	 * Both skip flags are only stored and returned through the accessors below; nothing else in
	 * this class reads them.
	 */
	private boolean isSkipToggleCheckVF = false;
	private boolean isSkipXmlSoftkeyCheckVF = false;
	/**
	 * Maps fixed English labels to localized phrases for TouchInvoker. The map is filled once,
	 * when the class is initialized, so later changes to phrase texts are not picked up. The
	 * Selfview on and off entries join two phrases with a space.
	 */
	public static final HashMap<String, String> touchPhraseMap = new HashMap<String, String>() {
		{
			put("Expand", PhraseTags.getPhraseText(8480));
			put("Collapse", PhraseTags.getPhraseText(8481));
			put("Enter full screen mode", PhraseTags.getPhraseText(8482));
			put("Exit full screen mode", PhraseTags.getPhraseText(8483));
			put("Page", PhraseTags.getPhraseText(5409));
			put("More", PhraseTags.getPhraseText(591));
			put("Delete", PhraseTags.getPhraseText(577));
			put("Clear", PhraseTags.getPhraseText(570));
			put("softKeyboard", PhraseTags.getPhraseText(8479));
			put("Close the popup", PhraseTags.getPhraseText(8510));
			put("Selfview is on",PhraseTags.getPhraseText(8071)+" "+PhraseTags.getPhraseText(8500));
			put("Selfview is off",PhraseTags.getPhraseText(8071)+" "+PhraseTags.getPhraseText(8501));
			put("Enter video full screen",PhraseTags.getPhraseText(8511));
			put("Exit video full screen",PhraseTags.getPhraseText(8512));
			put("Video screen",PhraseTags.getPhraseText(8513));
			put("Selfview",PhraseTags.getPhraseText(8071));
			put("backspace",PhraseTags.getPhraseText(8486));
		}
	};

	/**
	 * Require specified voice feedback type
	 */
	public void invokeVoiceFeedback(int type, String text, int index) {
		// Returns before storing anything, so text and index keep their previous values.
		if (type == TYPE_INVALID) {
			return;
		}
		// Stored before the enabled check, so a call made while feedback is disabled still
		// replaces the shared values.
		this.text = text;
		this.index = index;
		if (!VF_Service.isEnabled()) {
			return;
		}
		// Null only for unknown types, which are ignored.
		IInvoker invoker = CreateInvoker(type);
		if (null != invoker) {
			invoker.voiceFeedbackInvoked();
		}
	}

	public boolean isSkipToggleCheckVF() {
		return isSkipToggleCheckVF;
	}

	public boolean isSkipXmlSoftkeyCheckVF() {
		return isSkipXmlSoftkeyCheckVF;
	}

	public void setSkipToggleCheckVF(boolean isSkipToggleCheckVF) {
		this.isSkipToggleCheckVF = isSkipToggleCheckVF;
	}

	public void setSkipXmlSoftkeyCheckVF(boolean isSkipXmlSoftkeyCheckVF) {
		this.isSkipXmlSoftkeyCheckVF = isSkipXmlSoftkeyCheckVF;
	}

	/**
	 * A factory to create specified invoker by type.
	 */
	public IInvoker CreateInvoker(int type) {
		// Each call builds a new inner-class invoker, which reads the connector's text and index
		// fields at run time.
		switch (type) {
		case TYPE_COMMON:
			return new CommonInvoker();
		case TYPE_SOFTKEY_MENU:
			return new SoftkeyMenuInvoker();
		case TYPE_KATE:
			return new KateInvoker();
		case TYPE_BEEP:
			return new BeepInvoker();
		case TYPE_NO_STOP:
			return new NoStopInvoker();
		case TYPE_TOUCH:
			return new TouchInvoker();
		case TYPE_DROPDOWN:
			return new DropDownInvoker();
		case TYPE_VIRTUAL_KEYBOARD:
			return new VirtualKeyboardInvoker();
		case TYPE_SWITCH_BUTTON:
			return new SwitchButtonInvoker();
		case TYPE_SWITCH_THEME:
			return new SwitchThemeInvoker();
		case TYPE_SLIDER:
			return new SliderInvoker();
		case TYPE_WIDGET:
			return new WidgetInvoker();
		default:
			return null;
		}
	}
	/**
	 * The invoker to VF
	 */
	public interface IInvoker {
		void voiceFeedbackInvoked();
	}

	public class SoftkeyMenuInvoker implements IInvoker {
		public void voiceFeedbackInvoked() {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "voiceFeedbackInvoked");
			}
			// Speaks a fixed phrase, a space and the index; for example, index 3 yields the phrase
			// followed by " 3". A false result is only logged.
			if (!VF_Service.check_key_voice_feedback(PhraseTags.getPhraseText(5410) + " " + index)) {
				if (TraceDefaults.checkLevel(Level.INFO))
					TraceDefaults.traceInterface.info(getClass().getName(), "?", "voiceFeedbackInvoked: DoubleClick is wrongly invoked FIXME");
			}
		}
	}

	public class KateInvoker implements IInvoker {
		@Override
		public void voiceFeedbackInvoked() {
			// The proxy is fetched before the empty-text check, so it is requested even when
			// nothing is spoken.
			SLInputProxy slProxyInstance = SLInputProxy.getInstance("");
			if (null == text || text.length() == 0) {
				return;
			}
			// ch comes from the text before the rewrite below, so the space check further down
			// still sees the caller's first character.
			char ch = text.charAt(0);
			// Only text that is a single uppercase letter is replaced by the prefix phrase plus
			// that letter. This overwrites the shared text field.
			if (text.length() == 1 && ch >= 'A' && ch <= 'Z') {
				text = PhraseTags.getPhraseText(8446) + ' ' + ch;
			}
			cip.accessibility.VF_Params vfp = new cip.accessibility.VF_Params();
			// A text starting with a blank is marked so the blank is announced as a space.
			if (ch == ' ') {
				vfp.setBlankAsSpace(true);
			}
			vfp.setIsKateText(true);
			slProxyInstance.announceCharacter(text, 0, vfp);
		}

	}

	public class CommonInvoker implements IInvoker {
		@Override
		public void voiceFeedbackInvoked() {
			if (!VF_Service.check_key_voice_feedback(text)) {
				if (TraceDefaults.checkLevel(Level.INFO))
					TraceDefaults.traceInterface.info(getClass().getName(), "?", "voiceFeedbackInvoked: DoubleClick is wrongly invoked FIXME");
			}
		}
	}

	public class SliderInvoker implements IInvoker {
		@Override
		public void voiceFeedbackInvoked() {
			StringBuffer description = new StringBuffer();
			// Joins name, two phrases and value with spaces. For an index outside 0 to 4 the name
			// is empty, so the description begins with a space.
			description.append(getControlerName() + ' ' + PhraseTags.getPhraseText(8518) + ' ' + PhraseTags.getPhraseText(8519) + ' ' + getControlerValue());
			if (!VF_Service.check_key_voice_feedback(description.toString())) {
				if (TraceDefaults.checkLevel(Level.INFO)) {
					TraceDefaults.traceInterface.info(getClass().getName(), "?", "voiceFeedbackInvoked: Drop down action is wrongly invoked FIXME");
				}
			}
		}

		private String getControlerName() {
			String str = "";
			// Each index from 0 to 4 selects one phrase as the control name; any other index gives
			// an empty string.
			if (index == 0) {
				str = PhraseTags.getPhraseText(5064);
			} else if (index == 1){
				str = PhraseTags.getPhraseText(664);
			} else if (index == 2){
				str = PhraseTags.getPhraseText(5293);
			} else if (index == 3){
				str = PhraseTags.getPhraseText(5370);
			} else if (index == 4){
				str = PhraseTags.getPhraseText(5366);
			}
			return str;
		}

		private String getControlerValue() {
			String str = "";
			// For indexes 3 and 4 the value is the current setting read from CallUiHelper, not the
			// caller's text.
			if (index == 3) {
				str = CallUiHelper.getVoiceFeedSpeed();
			} else if (index == 4) {
				str = CallUiHelper.getVoiceFeedVolume();
			} else {
				str = text;
			}
			return str;
		}
	}

	public class SwitchThemeInvoker implements IInvoker {
		@Override
		public void voiceFeedbackInvoked() {
			// Index 0 chooses one phrase and any other index the other; phrase 8500 is then
			// appended after a space.
			String str = (index == 0) ? PhraseTags.getPhraseText(8502) : PhraseTags.getPhraseText(8503);
			if (!VF_Service.check_key_voice_feedback(str + ' ' + PhraseTags.getPhraseText(8500))) {
				if (TraceDefaults.checkLevel(Level.INFO)) {
					TraceDefaults.traceInterface.info(getClass().getName(), "?", "voiceFeedbackInvoked: Drop down action is wrongly invoked FIXME");
				}
			}
		}
	}

	public class SwitchButtonInvoker implements IInvoker {
		@Override
		public void voiceFeedbackInvoked() {
			StringBuffer description = new StringBuffer();
			// If text is null, StringBuffer appends the four characters "null".
			description.append(text);
			description.append(' ');
			// The word toggle is a fixed literal, unlike the other parts of the description.
			description.append("toggle");
			description.append(' ');
			// Index 0 chooses phrase 8501 and any other index phrase 8500.
			description.append((index == 0) ? PhraseTags.getPhraseText(8501) : PhraseTags.getPhraseText(8500));
			if (!VF_Service.check_key_voice_feedback(description.toString())) {
				if (TraceDefaults.checkLevel(Level.INFO))
					TraceDefaults.traceInterface.info(getClass().getName(), "?", "voiceFeedbackInvoked: Drop down action is wrongly invoked FIXME");
			}
		}
	}

	public class DropDownInvoker implements IInvoker {
		@Override
		public void voiceFeedbackInvoked() {
			StringBuffer description = new StringBuffer();
			description.append(text);
			// Only a positive index appends phrase 8484, with no separating space, so it runs
			// straight on from the text.
			if (index > 0) {
				description.append(PhraseTags.getPhraseText(8484));
			}			
			if (!VF_Service.check_key_voice_feedback(description.toString())) {
				if (TraceDefaults.checkLevel(Level.INFO)) {
					TraceDefaults.traceInterface.info(getClass().getName(), "?", "voiceFeedbackInvoked: Drop down action is wrongly invoked FIXME");
				}
			}
		}
	}

	public class TouchInvoker implements IInvoker {
		@Override
		public void voiceFeedbackInvoked() {
			boolean flush = true;
			// index 9999 requests feedback without flushing; no index is appended then
			if (index == 9999) {
				flush = false;
				// This writes the shared field, so index stays -1 until the next
				// invokeVoiceFeedback call.
				index = -1;
			}
			// Flushing is on unless index was 9999.
			if (!VF_Service.check_key_voice_feedback(mapLocaleText(text, index), flush)) {
				if (TraceDefaults.checkLevel(Level.INFO))
					TraceDefaults.traceInterface.info(getClass().getName(), "?", "voiceFeedbackInvoked: Touch action is wrongly invoked FIXME");
			}
		}

		/**
		 * Maps the text to its localized phrase if one is known and appends
		 * the index when it is not negative.
		 *
		 * @param text
		 *            The string expected to be map or not
		 * @param index
		 *            The index of the text
		 * @return string to vf service.
		 */
		private String mapLocaleText(String text, int index) {
			String ret = text;
			// Unmapped text is spoken unchanged. For example, text "More" with index 2 becomes the
			// localized More phrase followed by " 2".
			if (touchPhraseMap.containsKey(text)) {
				ret = touchPhraseMap.get(text);
			}
			if (index >= 0) {
				ret = ret + ' ' + index;
			}
			return ret;
		}
	}

	public class NoStopInvoker implements IInvoker {
		@Override
		public void voiceFeedbackInvoked() {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "voiceFeedbackInvoked");
			}
			cip.accessibility.VF_Params vfp = new cip.accessibility.VF_Params();
			// Same call as BeepInvoker except for the fourth argument, 1 here and 4 there. The
			// text is spoken even when null or empty.
			VF_Service.vf_doTTS(new String[] { text }, 0, 0, 1, vfp);

		}
	}

	public class BeepInvoker implements IInvoker {
		@Override
		public void voiceFeedbackInvoked() {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "voiceFeedbackInvoked");
			}
			cip.accessibility.VF_Params vfp = new cip.accessibility.VF_Params();
			VF_Service.vf_doTTS(new String[] { text }, 0, 0, 4, vfp);
		}
	}

	public class WidgetInvoker implements IInvoker {
		public void voiceFeedbackInvoked() {
			// The phrase list is built before the parameters, so its content does not depend on
			// them.
			String[] sTexts = getPhrasesbyWidget();

			cip.accessibility.VF_Params vfp = new cip.accessibility.VF_Params();
			// Only the clock widget turns off separate reading of numbers.
			if (index == VF_WIDGET_CLOCK) {
				vfp.setSeparateNumbers(false);
			}
			VF_Service.vf_doTTS(sTexts, 0, 0, 0, vfp);
		}
		
		private String[] getPhrasesbyWidget() {
			String sRet = "";
			switch(index) {
			case VF_WIDGET_CLOCK:
				// The clock widget speaks two strings: a label phrase, then the caller's text as
				// is.
				return new String[] { PhraseTags.getPhraseText(8516), text };
			case VF_WIDGET_INPUTBOX:
				// Only the first "%s" in the text is replaced with phrase 5378.
				sRet = StringUtil.replaceFirstInstance(text, "%s", PhraseTags.getPhraseText(5378));
				return new String[] { sRet };
			case VF_WIDGET_PASSWORD_INPUTBOX:
				// The text is used only when password feedback is enabled; otherwise just phrase
				// 5378 is spoken and the password text is left out.
				sRet = (VF_Service.enableVoiceFeedbackPassword())?StringUtil.replaceFirstInstance(text, "%s", PhraseTags.getPhraseText(5378)):PhraseTags.getPhraseText(5378);
				return new String[] { sRet };
			}
			// Any other index speaks a single empty string.
			return new String[]{""};
		}
	}

	public class VirtualKeyboardInvoker implements IInvoker {
		/**
		 * Built per invoker, so the two page phrases are looked up again on each call.
		 */
		public final HashMap<String, String> pagePhraseMap = new HashMap<String, String>() {
			{
				put("Expand softKeyboard", PhraseTags.getPhraseText(8480) + " " + PhraseTags.getPhraseText(8479));
				put("Collapse softKeyboard", PhraseTags.getPhraseText(8481) + " " + PhraseTags.getPhraseText(8479));
			}
		};

		@Override
		public void voiceFeedbackInvoked() {
			SLInputProxy slProxyInstance = SLInputProxy.getInstance("");
			// index chooses the mode; a value other than the three keyboard codes does nothing.
			if (index == VF_VIRTUAL_KEYBOARD_PAGE) {
				String key = text;
				// Only the two expand and collapse labels are translated; other page texts pass
				// unchanged.
				if (pagePhraseMap.containsKey(text)) {
					key = pagePhraseMap.get(text);
				}
				if (!VF_Service.check_key_voice_feedback(key)) {
					if (TraceDefaults.checkLevel(Level.INFO)) {
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "voiceFeedbackInvoked: Virtual keyboard page action is wrongly invoked FIXME");
					}
				}
			} else if (index == VF_VIRTUAL_KEYBOARD_NOSTOP) {
				String key = text;
				if (pagePhraseMap.containsKey(text)) {
					key = pagePhraseMap.get(text);
				}				
				// The no-stop mode bypasses check_key_voice_feedback and calls vf_doTTS with the
				// same fourth argument as NoStopInvoker.
				VF_Service.vf_doTTS(new String[] { key }, 0, 0, 1, new cip.accessibility.VF_Params());
			} else if (index == VF_VIRTUAL_KEYBOARD_KEY) {
				if (null == text || text.length() == 0) {
					return;
				}
				// As in KateInvoker, the uppercase prefix is added only when the text is a single
				// character.
				if (text.length() == 1) {
					char ch = text.charAt(0);
					if (ch >= 'A' && ch <= 'Z') {
						text = PhraseTags.getPhraseText(8446) + ' ' + ch;
					}
				}
				cip.accessibility.VF_Params vfp = new cip.accessibility.VF_Params();
				vfp.setIsVKBText(true);
				// Flags the text as virtual keyboard input. Unlike KateInvoker, it never sets
				// blank-as-space.
				slProxyInstance.announceCharacter(text, 0, vfp);
			}
		}
	}
}
