package com.dordezo.androidkeepsolidcommon.commonsdk.api;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem;

/**
 * Store purchases of the signed-in account.
 */
public class KSPurchaseManager {

    private final KSFacade facade;

    KSPurchaseManager(KSFacade facade) {
        this.facade = facade;
    }

    /**
     * Has the server validate the purchase for the signed-in account (blocking); a refusal is
     * thrown.
     *
     * @param purchaseType the store, e.g. "google_play_purch"
     */
    public boolean validatePurchaseItem(KSPurchaseItem item, String purchaseType) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("validate_purchase");
        request.putParameterObject("purchase_type", purchaseType);
        request.putParameterObject("purchase_data", item.getPurchaseData());
        request.putParameterObject("signature", item.getSignature());
        request.setUseAccessToken(true);
        return facade.getRequestTransport().sendRequest(request).isResultSuccessful();
    }
}
