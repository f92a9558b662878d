package com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFASocialRelatedData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sign-in that needs a second factor (603) or whose second factor is blocked (607). The
 * transport leaves the server's JSON as the response message; the two-factor statuses, the number
 * of recovery keys left and, for a social sign-in, the account data the server found are read
 * from it.
 */
public class KSTFAException extends KSException {

    private TFAStatuses tfaStatuses = new TFAStatuses();
    private int recoveryKeysLeft;
    private TFASocialRelatedData socialRelatedData;

    public KSTFAException(KSResponse response) {
        super(response);
        try {
            final JSONObject json = new JSONObject(response.getResponseMessage());
            tfaStatuses = new TFAStatuses(json);
            recoveryKeysLeft = json.optInt("recovery_keys_left");
            if (json.has("social_data")) {
                socialRelatedData = new TFASocialRelatedData(json.getJSONObject("social_data"));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public TFAStatuses getTfaStatuses() {
        return tfaStatuses;
    }

    public int getRecoveryKeysLeft() {
        return recoveryKeysLeft;
    }

    /** Null unless the server sent social account data. */
    public TFASocialRelatedData getSocialRelatedData() {
        return socialRelatedData;
    }
}
