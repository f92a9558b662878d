/*
 * Merges a local and a remote vault record one group of fields at a time. tryMergeRecords starts
 * from ExtensionsKt.deepCopy(local), gives it the remote revision id and a null updatedAt, then
 * runs five checks in a fixed order: form fields (read only), Android autofill info, tags, unknown
 * fields and record status. The last four of these write into the merged record. Each check
 * returns a SyncConflictState: NO_CONFLICTS, MERGED_NEED_UPLOAD, or, from the form check only,
 * UNRESOLVED. The states and records are returned together in a ConflictResolverResult.
 */
package app.billing;

import android.util.Log;

import app.model.enums.RecordState;
import i.h.c.h.h9.field.VaultField;
import app.keychain.model.PWAutofillAndroidAppInfo;
import app.keychain.model.VaultRecord;
import app.util.ExtensionsKt;
import app.util.GsonProvider;
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VaultRecordMerger {
    public final String logTag = VaultRecordMerger.class.getSimpleName();

    /**
     * Writes the merged app list as JSON under android_autofill_info. Apps are matched by package
     * name: the first local match takes the remote name and gains any remote signatures it lacks,
     * and unmatched remote apps are appended. The local list is changed in place. For example,
     * local [a:{s1}] and remote [a:{s1,s2}, b:{s3}] give [a:{s1,s2}, b:{s3}].
     */
    public final void mergeAndroidCustomFieldLists(VaultRecord merged, ArrayList<PWAutofillAndroidAppInfo> local, ArrayList<PWAutofillAndroidAppInfo> remote){


        // Without a local list, the remote one is used as is, or null is stored when both are
        // null.
        if(local == null) {
            merged.getPayload().getComponents().put("android_autofill_info", remote != null ? ExtensionsKt.toJsonString(remote,false) : null);
            return;
        }

        if(remote != null){
            for(PWAutofillAndroidAppInfo remoteAppInfo : remote){
                // This is a linear search, so the merge is O(local × remote) in the number of
                // apps.
                Iterator localIterator = local.iterator();
                PWAutofillAndroidAppInfo localAppInfo;
                while(true) {
                    if(!localIterator.hasNext()) {
                        localAppInfo = null;
                        break;
                    }

                    Object candidate = localIterator.next();
                    if(Intrinsics.areEqual(((PWAutofillAndroidAppInfo)candidate).getPackageName(), remoteAppInfo.getPackageName())) {
                        localAppInfo = (PWAutofillAndroidAppInfo)candidate;
                        break;
                    }
                }

                if(localAppInfo != null) {
                    localAppInfo.setName(remoteAppInfo.getName());
                    for(String sign : remoteAppInfo.getSigns()) {
                        if(!localAppInfo.getSigns().contains(sign)) {
                            localAppInfo.getSigns().add(sign);
                        }
                    }
                }else {
                    local.add(remoteAppInfo);
                }
            }
            merged.getPayload().getComponents().put("android_autofill_info", ExtensionsKt.toJsonString( local,false));

        } else {
            // With no remote list, the local list is reserialized unchanged.
            merged.getPayload().getComponents().put("android_autofill_info", ExtensionsKt.toJsonString( local,false));
        }


    }

    public final SyncConflictState mergeAndroidCustomFields(VaultRecord result, VaultRecord local, VaultRecord remote){
        boolean hasChanges = false;
        // Compares the stored JSON strings, so any textual difference, even one that parses to the
        // same apps, leads to a merge and MERGED_NEED_UPLOAD.
        if(!Intrinsics.areEqual(local.getPayload().getComponents().get("android_autofill_info"), remote.getPayload().getComponents().get("android_autofill_info"))) {
            this.mergeAndroidCustomFieldLists(result, local.getPayload().getAutofillInfo(), remote.getPayload().getAutofillInfo());
            hasChanges = true;



            final String LOG_TAG = this.logTag;
            Log.d(LOG_TAG, "mergePayloadAndroidCustomFields\nlocal=" + local.getPayload().getAutofillInfo() + "\nremote=" + remote.getPayload().getAutofillInfo() + "\nresult=" + result.getPayload().getAutofillInfo());
        }
        return hasChanges ? SyncConflictState.MERGED_NEED_UPLOAD : SyncConflictState.NO_CONFLICTS;
    }

    public final SyncConflictState mergeFormJson(VaultRecord local, VaultRecord remote){
        // Only fields of the local record's type are checked. Autofill info and tags are skipped
        // because their own merges handle them. A missing value counts as an empty string, so
        // absent and empty values match.
        for(Object field : local.getPayload().getRecordType().getComponents()){


            if(Intrinsics.areEqual(((VaultField)field).getFieldName(), "android_autofill_info")) {
                continue;
            }
            if(Intrinsics.areEqual(((VaultField)field).getFieldName(), "tags")) {
                continue;
            }

            String localValue = local.getPayload().getComponents().get(((VaultField)field).getFieldName());
            if(localValue == null) {
                localValue = "";
            }

            String remoteValue = remote.getPayload().getComponents().get(((VaultField)field).getFieldName());
            if(remoteValue == null) {
                remoteValue = "";
            }

            if(!Intrinsics.areEqual(localValue, remoteValue)) {


                final String LOG_TAG = this.logTag;
                Log.d(LOG_TAG, "mergePayloadFormJson field=" + ((VaultField)field).getFieldName());
                // Stops at the first differing field; nothing is written to the merged record
                // here.
                return SyncConflictState.UNRESOLVED;
            }

        }
        return SyncConflictState.NO_CONFLICTS;
    }

    public final SyncConflictState mergeTags(VaultRecord result, VaultRecord local, VaultRecord remote){

        List<Tag> localTags = local.getPayload().getTags();
        List<Tag> remoteTags = remote.getPayload().getTags();


        // List equality is order-sensitive; the second check below ignores order by sorting both
        // lists by lowercased name.
        if(!Intrinsics.areEqual(localTags,remoteTags)) {


            List<Tag> localTags1 = CollectionsKt.sortedWith(localTags, new TagNameComparator1<>());
            List<Tag> remoteTags1 = CollectionsKt.sortedWith(remoteTags, new TagNameComparator2<>());

            if(!Intrinsics.areEqual(localTags1,  remoteTags1)) {
                // Takes the union of both lists, removes duplicates by Tag equality, sorts by name
                // and stores the result as JSON. For example, local [work] and remote [home, work]
                // give [home, work].
                List<Tag> mergedTags = CollectionsKt.toMutableList(localTags);



                mergedTags.addAll(remoteTags);

                List<Tag> mergedTags1 = CollectionsKt.distinct(mergedTags);


                final String LOG_TAG = this.logTag;
                // The tags printed last are the merged record's value before this merge writes it.
                Log.d(LOG_TAG, "mergePayloadTagsField\nlocal=" + CollectionsKt.joinToString(local.getPayload().getTags(),",","","",-1,"...",null) + "\nremote=" + CollectionsKt.joinToString(remote.getPayload().getTags(),",","","",-1,"...",null) + "\n " + result.getPayload().getComponents().get("tags"));

                result.getPayload().getComponents().put("tags", GsonProvider.INSTANCE.createGson(false).toJson(CollectionsKt.toList(CollectionsKt.sortedWith((CollectionsKt.distinct(mergedTags1)),new TagNameComparator3<>() ))).toString());
                return SyncConflictState.MERGED_NEED_UPLOAD;
            }

            // When the tags are the same but in another order, the local tags string is kept and
            // the state is still MERGED_NEED_UPLOAD.
            result.getPayload().getComponents().put("tags", local.getPayload().getComponents().get("tags"));
            return SyncConflictState.MERGED_NEED_UPLOAD;
        }
        return SyncConflictState.NO_CONFLICTS;
    }

    public final SyncConflictState mergeUnknownFields(VaultRecord result, VaultRecord local, VaultRecord remote){
        // Copies of both component maps, so removing keys below leaves the records untouched.
        HashMap<String,String> localUnknowns = new HashMap<>(local.getPayload().getComponents());
        HashMap<String,String> remotUnknowns = new HashMap<>(remote.getPayload().getComponents());
        boolean extrasResultEqualLocal = true;
        boolean extrasResultEqualRemote = true;
        // Keys that are fields of the local record type are removed, plus android_autofill_info;
        // what remains are the extra keys.
        Iterator fieldIterator = local.getPayload().getRecordType().getComponents().iterator();
        while(fieldIterator.hasNext()) {
            Object field = fieldIterator.next();
            localUnknowns.remove(((VaultField)field).getFieldName());
            remotUnknowns.remove(((VaultField)field).getFieldName());
        }

       localUnknowns.remove("android_autofill_info");
       remotUnknowns.remove("android_autofill_info");

        for(String key : localUnknowns.keySet()) {
            result.getPayload().getComponents().put(key, localUnknowns.get(key));
            if(!Intrinsics.areEqual(localUnknowns.get(key), remotUnknowns.get(key))) {
                extrasResultEqualLocal = false;
            }
        }

        // Remote extras are written after local ones, so on a shared key the remote value wins.
        // For example, local {x:1, z:5} and remote {x:2, y:3} give x=2, y=3, z=5 and
        // MERGED_NEED_UPLOAD; only equal extra maps give NO_CONFLICTS.
        for(String key : remotUnknowns.keySet()) {
            result.getPayload().getComponents().put(key, remotUnknowns.get(key));
            if(!Intrinsics.areEqual(remotUnknowns.get(key), localUnknowns.get(key))) {
                extrasResultEqualRemote = false;
            }
        }

        return !extrasResultEqualLocal || !extrasResultEqualRemote ? SyncConflictState.MERGED_NEED_UPLOAD : SyncConflictState.NO_CONFLICTS;
    }

    public final SyncConflictState mergeRecordStatus(VaultRecord result, RecordState localStatus, RecordState remoteStatus){
        SyncConflictState syncConflictState;
        // When the two states are equal, the merged status is left untouched.
        if(localStatus == remoteStatus) {
            syncConflictState = SyncConflictState.NO_CONFLICTS;
        } else if(remoteStatus != RecordState.DELETED) {
            result.setStatus(remoteStatus);
            syncConflictState = SyncConflictState.MERGED_NEED_UPLOAD;
        }else {
            result.setStatus(localStatus);
            syncConflictState = SyncConflictState.MERGED_NEED_UPLOAD;
        }

        return syncConflictState;
    }




    public final ConflictResolverResult tryMergeRecords(VaultRecord local, VaultRecord remote){
        // The merged record's content starts from local, while its revision id comes from remote.
        VaultRecord merged = ExtensionsKt.deepCopy( local);
        merged.setRevisionId(remote.getRevisionId());
        merged.setUpdatedAt(null);

        // Runs first and only reads, so its result does not depend on the writes made by the later
        // steps.
        SyncConflictState formJsonMergeStatus = this.mergeFormJson(local, remote);
        SyncConflictState androidCustomFieldsMergeStatus = this.mergeAndroidCustomFields(merged, local, remote);
        SyncConflictState tagsFieldMergeStatus = this.mergeTags(merged, local, remote);
        SyncConflictState unknownFieldsMergeStatus = this.mergeUnknownFields(merged, local, remote);
        SyncConflictState recordStatusMergeStatus = this.mergeRecordStatus(merged, local.getStatus(), remote.getStatus());


        final String LOG_TAG = this.logTag;
        Log.d(LOG_TAG, "tryMergeRecords formJsonMergeStatus="+formJsonMergeStatus);


        final String LOG_TAG1 = this.logTag;
        Log.d(LOG_TAG1, "tryMergeRecords androidCustomFieldsMergeStatus="+androidCustomFieldsMergeStatus);
        final String LOG_TAG2 = this.logTag;
        Log.d(LOG_TAG2, "tryMergeRecords tagsFieldMergeStatus="+tagsFieldMergeStatus);
        final String LOG_TAG3 = this.logTag;
        Log.d(LOG_TAG3, "tryMergeRecords unknownFieldsMergeStatus="+unknownFieldsMergeStatus);

        final String LOG_TAG4 = this.logTag;
        Log.d(LOG_TAG4, "tryMergeRecords recordStatusMergeStatus="+recordStatusMergeStatus);


        return new ConflictResolverResult(
                merged,
                local,
                remote,
                formJsonMergeStatus,
                androidCustomFieldsMergeStatus,
                tagsFieldMergeStatus,
                unknownFieldsMergeStatus,
                recordStatusMergeStatus
        );
    }
}
