/* Stand-in for Umeng social's share content: keeps text c(), title a(String), target URL b() and image a(UMImage). */
package com.umeng.socialize.media;

public class BaseShareContent {
    public String text;
    public String title;
    public String targetUrl;
    public UMImage image;

    public void c(String text) {
        this.text = text;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void a(UMImage image) {
        this.image = image;
    }
}
