// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * An entry of a tiny app's menu: id, icon, name and what a click does.
 */
public class TinyPopMenuItem {

    /**
     * Told of a click, with the menu's page parameters ("appId", "url").
     */
    public interface TinyPopMenuItemClickListener {
        void onClick(Context context, Bundle bundle);
    }

    private final String id;
    private final Drawable icon;
    private final String name;
    private final TinyPopMenuItemClickListener callback;

    private TinyPopMenuItem(Builder builder) {
        this.id = builder.id;
        this.icon = builder.icon;
        this.name = builder.name;
        this.callback = builder.callback;
    }

    public String getId() {
        return id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public TinyPopMenuItemClickListener getCallback() {
        return callback;
    }

    public static class Builder {
        private String id;
        private Drawable icon;
        private String name;
        private TinyPopMenuItemClickListener callback;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setCallback(TinyPopMenuItemClickListener callback) {
            this.callback = callback;
            return this;
        }

        public TinyPopMenuItem build() {
            return new TinyPopMenuItem(this);
        }
    }
}
