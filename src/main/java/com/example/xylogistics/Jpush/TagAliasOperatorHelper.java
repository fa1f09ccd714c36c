package com.example.xylogistics.Jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/** Hands tag and alias settings to the push service, each under its own sequence number. */
public class TagAliasOperatorHelper {

    public static int sequence = 1;
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    /** A setting to apply: the alias or the tags, as isAliasAction says. */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean.isAliasAction) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else {
            JPushInterface.setTags(context, sequence, bean.tags);
        }
    }
}
