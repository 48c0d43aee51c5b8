/*
 * Handles the setNavigationBarButtons message. It applies the title and title image first, then
 * builds the left and right button lists and replaces the title bar's parameters with them. Each
 * button's click listener sends that button's own callback ID through the same call context.
 * Success is answered only when the buttons did not fail; on failure the failure callback has
 * already gone out, and the title changes made before it stay.
 */
package com.galvirex.api.app.titlebar;

import android.view.View;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.json.AGJsonArray;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.TitleBarInterface;
import com.galvirex.ui.titlebar.TitleBarItemParameters;
import com.galvirex.ui.titlebar.TitleBarParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the title and the buttons of the calling web view's title bar from a navigation bar object.
 */
public class SetNavigationBarButtonsApiHandler extends ApiHandlerBase {

    public SetNavigationBarButtonsApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
        super(agAndroidApplication);
    }

    @Override
    public void call(CallContextInterface callContext) {
        TitleBarInterface titleBar = callContext.getWebView().getTitleBarContainer().getTitleBar();
        AGJsonObject navigationBarParams = callContext.getMessage().getObject("parameters");

        setTitleAndImage(titleBar, navigationBarParams);
        addButtonsToTitleBar(navigationBarParams.getArray("buttons.left"), navigationBarParams.getArray("buttons.right"), titleBar, callContext);

        if (!callContext.hasFailed()) {
            callContext.success();
        }
    }

    public void setTitleAndImage(TitleBarInterface titleBar, AGJsonObject navigationBarParams) {
        String title = navigationBarParams.getString("title");
        // An absent title leaves the current one in place; the same holds for the image below.
        if (title != null) {
            titleBar.setTitle(title);
        }

        String titleImagePath = navigationBarParams.getString("titleImagePath");
        if (titleImagePath != null) {
            titleBar.setImageTitle(getViewStack().loadImageView(titleImagePath), titleImagePath);
        }
    }

    /**
     * The back button keeps the lead of the left buttons. A button with neither title nor
     * imagePath fails the call, and then no button is changed.
     */
    public void addButtonsToTitleBar(AGJsonArray leftButtonsParams, AGJsonArray rightButtonsParams, TitleBarInterface titleBar, CallContextInterface callContext) {
        List<TitleBarItemParameters> leftButtons = new ArrayList<TitleBarItemParameters>();
        // The back button's own parameters head the left list, so a page that sends two left
        // buttons ends up with three entries: back, then its two.
        leftButtons.add(titleBar.getBackButton().getParameters());

        List<TitleBarItemParameters> rightButtons = new ArrayList<TitleBarItemParameters>();

        // The right list is only built when the left one succeeded; either failure returns before
        // setParameters, so the title bar keeps its old buttons.
        if (!addButtons(leftButtonsParams, leftButtons, callContext) || !addButtons(rightButtonsParams, rightButtons, callContext)) {
            return;
        }

        // Starts from a copy of the current parameters so that settings other than the two button
        // lists carry over.
        TitleBarParameters parameters = new TitleBarParameters(titleBar.getParameters());
        parameters.setLeftButtons(leftButtons);
        parameters.setRightButtons(rightButtons);
        titleBar.setParameters(parameters);
    }

    private boolean addButtons(AGJsonArray buttonsParams, List<TitleBarItemParameters> buttons, final CallContextInterface callContext) {
        // A missing array leaves the list as it was, e.g. only the back button on the left or no
        // right buttons at all.
        for (int i = 0; buttonsParams != null && i < buttonsParams.length(); i++) {
            AGJsonObject buttonParams = buttonsParams.getObject(i);

            TitleBarItemParameters itemParameters = new TitleBarItemParameters();
            // getString turns any JSON value into text, so a numeric title of 5 shows as "5".
            itemParameters.setText(buttonParams.getString("title"));
            itemParameters.setImagePath(buttonParams.getString("imagePath"));
            if (itemParameters.getText() == null && itemParameters.getImagePath() == null) {
                callContext.fail("A navigation bar button needs a title or an imagePath.");
                return false;
            }
            itemParameters.setStyleClass(buttonParams.getString("styleClass"));
            itemParameters.setStyleId(buttonParams.getString("styleId"));
            itemParameters.setStyleCSS(buttonParams.getString("styleCSS"));

            // Captured when the button is built; a later click sends this ID as it stands, null
            // included when the key was absent.
            final String callback = buttonParams.getString("callback");
            itemParameters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callContext.sendCallback(callback);
                }
            });
            buttons.add(itemParameters);
        }
        return true;
    }
}
