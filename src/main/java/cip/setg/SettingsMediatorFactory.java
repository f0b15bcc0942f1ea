/*
 * Lazily creates a single DeviceSettingsMediator and returns that same instance on every later
 * call; synchronized so two first callers cannot each create one.
 */
package cip.setg;

/**
 * Gives the one settings mediator of the phone. It is created on first use; SettingsMenu
 * initializes it when it preloads.
 */
public final class SettingsMediatorFactory {

    private static SettingsMediator mediator;

    private SettingsMediatorFactory() {
    }

    public static synchronized SettingsMediator getMediator() {
        if (mediator == null) {
            mediator = new DeviceSettingsMediator();
        }
        return mediator;
    }
}
