package com.bridaza.contentsaaps.Activity;

import android.view.View;

import org.junit.Test;

/**
 * The start: runs the app against the servers' stand-in and prints what its screen shows.
 * README.md gives the command; the test command does not run it.
 */
public class StartExample extends Host {

    @Test
    public void start() throws Exception {
        Activity1 activity = launch();
        System.out.println("Toolbar: " + activity.toolbar.getTitle());
        System.out.println("Articles: " + titles(activity.recyclerViewMain));
        System.out.println("Drawer's apps: " + titles(activity.recyclerViewNav));
        System.out.println("More button shown: " + (activity.buttonMore.getVisibility() == View.VISIBLE));
        System.out.println("Bonus button shown: " + (activity.buttonBonus.getVisibility() == View.VISIBLE));
    }
}
