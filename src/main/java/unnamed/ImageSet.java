package unnamed;

import javax.microedition.lcdui.Image;

final class ImageSet {
    Image iconHome;
    Image iconBack;
    Image iconCall;
    Image iconSend;
    Image iconMenu;
    Image iconAlert;
    Image iconSms;
    Image iconPhone;
    Image iconGroup;
    Image iconSearch;
    Image iconUser;
    Image iconSettings;
    Image iconStar;
    Image iconInfo;
}
