package com.valvotor.android.bean;

import java.util.List;

/**
 * The adverts on the home screen, each an image URL and the link it opens.
 */
public class HomeADBean {

    private List<Advert> adverts;

    public List<Advert> getAdverts() {
        return adverts;
    }

    public static class Advert {

        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
