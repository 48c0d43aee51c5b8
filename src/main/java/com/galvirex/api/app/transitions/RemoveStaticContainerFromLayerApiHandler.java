/*
 * Removes the static copy attached to a layer's top container, and fails the call when that
 * container has none.
 */
package com.galvirex.api.app.transitions;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.api.CallContextInterface;
import com.galvirex.api.app.layer.LayerApiHandlerBase;
import com.galvirex.ui.LayersScreenViewInterface;

public class RemoveStaticContainerFromLayerApiHandler extends LayerApiHandlerBase {

	public RemoveStaticContainerFromLayerApiHandler(AGAndroidApplicationInterface agAndroidApplication) {
		super(agAndroidApplication);
	}

	@Override
	protected void callWithLayer(CallContextInterface callContext, LayersScreenViewInterface layer) {
		// Only the top container is checked. A static copy held by a lower container is neither
		// found nor removed here.
		if(layer.getTopContainer().getStaticCopy() != null) {
			layer.removeStaticCopy(layer.getTopContainer());
			callContext.success();
		} else {
			callContext.fail("The current top container does not have a static copy.");
		}
	}
}
