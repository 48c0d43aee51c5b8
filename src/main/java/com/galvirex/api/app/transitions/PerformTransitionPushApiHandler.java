/*
 * Handles a push transition that reuses the calling web view's own container rather than opening a
 * new one. It checks that this container is at the top of its layer, takes a static copy of it,
 * applies navigation bar settings and layer options from the message, and then animates the reused
 * container in alongside that copy. The view stack is told a transition started on entry. Each
 * failure path tells it the transition ended, and the success path does so once the animation
 * resolves. Navigation bar changes are delegated to the handler the dispatcher holds under
 * "setNavigationBarButtons".
 */
package com.galvirex.api.app.transitions;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.ApiHandlerBase;
import com.galvirex.api.CallContextInterface;
import com.galvirex.api.Dispatcher;
import com.galvirex.api.app.layer.OpenLayerApiHandler;
import com.galvirex.api.app.titlebar.SetNavigationBarButtonsApiHandler;
import com.galvirex.json.AGJsonArray;
import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.LayerOptions;
import com.galvirex.ui.LayersScreenViewInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.utils.Async;

public class PerformTransitionPushApiHandler extends ApiHandlerBase {

	public PerformTransitionPushApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	public void call(final CallContextInterface callContext) {
		getViewStack().notifyTransitionStarted();
		
		LayersScreenViewInterface currentLayer = getTargetLayer(callContext.getWebView());
		TitleBarContainerInterface titleBarContainer = callContext.getWebView().getTitleBarContainer();
		
		TitleBarContainerInterface currentContainer = currentLayer.getTopContainer();
		// The containers are compared by reference. Only the top container of the layer may be
		// reused, so a web view lower in the stack fails here.
		if(currentContainer != titleBarContainer) {
			callContext.fail("Cannot reuse webview, it is not at the top of the layer stack.");
			getViewStack().notifyTransitionEndedAfterDelay();
		} else {
			// The copy is taken before the navigation bar and layer options below are changed, so
			// it holds the container's state as it was before this push.
			TitleBarContainerInterface staticContainer = titleBarContainer.createStaticCopy();
			
			updateNavBar(callContext, titleBarContainer);
			// updateNavBar can fail the call context through addButtonsToTitleBar. In that case
			// layer options and the animation are skipped, but the transition is still ended.
			if(callContext.hasFailed()) {
				getViewStack().notifyTransitionEndedAfterDelay();
				return;
			}
			
			LayerOptions layerOptions = titleBarContainer.getLayerOptions();
			
			// Defaults are set before the message is applied, so values in the message take
			// precedence over them.
			OpenLayerApiHandler.setupDefaultLayerOptions(layerOptions);
			layerOptions.update(callContext.getMessage());
			
			titleBarContainer.applyLayerOptions();

			notifyBeforeAnimationHook();
			Async async = currentLayer.reuseTopContainerAndAnimateIn(staticContainer);
			// Success and the after-animation hook are only reported once the animation's Async
			// resolves, not when the call returns.
			async.onResolved(new Runnable() {
				
				@Override
				public void run() {
					callContext.success();
					notifyAfterAnimationHook();
					getViewStack().notifyTransitionEndedAfterDelay();
				}
			});
		}
	}
	
	private void updateNavBar(CallContextInterface callContext, TitleBarContainerInterface titleBarContainer) {
		// The message key is a dotted path. If it is absent, the title bar is left unchanged and
		// the call does not fail.
		AGJsonObject navigationBarParams = callContext.getMessage().getObject("parameters.navigationBar");
		
		if(navigationBarParams != null) {
			// The cast requires the handler registered under this name to be a
			// SetNavigationBarButtonsApiHandler; its title, image and button logic is reused
			// rather than duplicated.
			SetNavigationBarButtonsApiHandler navigationBarButtonsApiHandler = (SetNavigationBarButtonsApiHandler)Dispatcher.getInstance().getApiHandler("setNavigationBarButtons");
			
			navigationBarButtonsApiHandler.setTitleAndImage(titleBarContainer.getTitleBar(), navigationBarParams);
			
			AGJsonArray rightButtonsParams = navigationBarParams.getArray("buttons.right");
			AGJsonArray leftButtonsParams = navigationBarParams.getArray("buttons.left");
			
			navigationBarButtonsApiHandler.addButtonsToTitleBar(leftButtonsParams, rightButtonsParams, titleBarContainer.getTitleBar(), callContext);
		}
	}
}
