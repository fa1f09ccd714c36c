package com.example.xylogistics;

import com.example.xylogistics.home.GuideActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.MainActivity;
import com.example.xylogstics.dan.HomeDriverSendActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsTheGuideWhichLeadsToLogin() {
        MainActivity splash = launch(MainActivity.class, null);
        waitForRequest("android");
        waitFor(splash::isFinishing);
        GuideActivity guide = follow(GuideActivity.class);
        click(guide, R.id.tv_start);
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(guide.isFinishing());
    }
}
