// Stand-in for ShareSDK's ShareContentCustomizeCallback: fills a platform's share parameters. Not the real library.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams shareParams);
}
