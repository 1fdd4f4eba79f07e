package module.home.activity;

import shared_service.scanCode.activity.CaptureActivity;

/**
 * The home screen's scan button: the scanner, whose code is opened as a link.
 */
public class ShopZxingActivity extends CaptureActivity {
}
