// Stand-in for ShareSDK's Platform: a share target with its share parameters. Not the real library.
package cn.sharesdk.framework;

public abstract class Platform {
    public abstract String getName();

    public static class ShareParams {
        private String url;
        private String quote;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setQuote(String quote) {
            this.quote = quote;
        }

        public String getQuote() {
            return quote;
        }

        public void setShareType(int shareType) {
            // Every share goes out as text with its link, the web page share (4) the caller asks.
        }
    }
}
