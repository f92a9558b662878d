/*
 * Carries the outcome of merging a local and a remote vault record: the merged record, both
 * inputs, and one SyncConflictState for each aspect checked (form fields, Android autofill info,
 * tags, unknown fields and record status). VaultRecordMerger.tryMergeRecords creates it after
 * running each per-aspect merge. All fields are final and set only in the constructor, which also
 * derives the mergeStatuses list from four of the statuses. equals and hashCode cover the eight
 * constructor values, which gives the class value semantics.
 */
package app.billing;

import app.keychain.model.VaultRecord;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConflictResolverResult{


    /**
     * Holds the form, Android autofill, tags and unknown-field statuses in that order, leaving out
     * recordStatusMergeStatus. It is built once in the constructor and is neither compared in
     * equals nor hashed, since it derives from fields that are.
     */
    @NotNull
    public final ArrayList<SyncConflictState> mergeStatuses;

    @Override
    @NotNull
    public String toString() {
        return "PWVaultRecordConflictResolverResult(\n\nmerged=" + merged + ",\n\nlocal=" + local + ",\n\nremote=" + remote + ",\n\nformJsonMergeStatus=" + formJsonMergeStatus + ",\n\nandroidCustomFieldsMergeStatus=" + androidCustomFieldsMergeStatus + ",\n\ntagsFieldMergeStatus=" + tagsFieldMergeStatus + ",\n\nunknownFieldsMergeStatus=" + unknownFieldsMergeStatus + ",\n\nrecordStatusMergeStatus=" + recordStatusMergeStatus + ",\n\nmergeStatuses=" + mergeStatuses + "\n\n)";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this == other) {
            return true;
        }else if(!(other instanceof ConflictResolverResult)) {
            return false;
        }else {
            // Records are compared with Intrinsics.areEqual, which accepts nulls, because local
            // and remote may be null; the statuses are compared by reference with !=.
            if(!Intrinsics.areEqual(this.merged, ((ConflictResolverResult)other).merged)) {
                return false;
            }else if(!Intrinsics.areEqual(this.local, ((ConflictResolverResult)other).local)) {
                return false;
            }else if(!Intrinsics.areEqual(this.remote, ((ConflictResolverResult)other).remote)) {
                return false;
            }else if(this.formJsonMergeStatus != ((ConflictResolverResult)other).formJsonMergeStatus) {
                return false;
            }else if(this.androidCustomFieldsMergeStatus != ((ConflictResolverResult)other).androidCustomFieldsMergeStatus) {
                return false;
            }else if(this.tagsFieldMergeStatus != ((ConflictResolverResult)other).tagsFieldMergeStatus) {
                return false;
            }else if(this.unknownFieldsMergeStatus != ((ConflictResolverResult)other).unknownFieldsMergeStatus) {
                return false;
            }else {
                return this.recordStatusMergeStatus == ((ConflictResolverResult)other).recordStatusMergeStatus;
            }
        }
    }

    /**
     * A 31-based fold over the same eight fields as equals. The local and remote records may be null.
     */
    @Override
    public int hashCode() {
        int result = this.merged.hashCode();
        int v0 = this.local == null ? 0 : this.local.hashCode();
        // For example, with merged hash m, local null and remote hash r, the result is (m*31 +
        // 0)*31 + r before the statuses are folded in.
        result = (result * 0x1F + v0) * 0x1F + (this.remote == null ? 0 : this.remote.hashCode());
        v0 = this.formJsonMergeStatus.hashCode();
        result = (result * 0x1F + v0) * 0x1F + this.androidCustomFieldsMergeStatus.hashCode();
        v0 = this.tagsFieldMergeStatus.hashCode();
        result = (result * 0x1F + v0) * 0x1F + this.unknownFieldsMergeStatus.hashCode();
        v0 = this.recordStatusMergeStatus.hashCode();
        return result * 0x1F + v0;
    }

    @NotNull
    public final VaultRecord merged;
    public final VaultRecord local;
    public final VaultRecord remote;
    @NotNull
    public final SyncConflictState formJsonMergeStatus;
    @NotNull
    public final SyncConflictState androidCustomFieldsMergeStatus;
    @NotNull
    public final SyncConflictState tagsFieldMergeStatus;
    @NotNull
    public final SyncConflictState unknownFieldsMergeStatus;
    @NotNull
    public final SyncConflictState recordStatusMergeStatus;

    @NotNull
    public final ArrayList<SyncConflictState> getMergeStatuses() {
        return this.mergeStatuses;

    }

    /**
     * Takes the merged record first, then the two sources, then the five statuses in the same
     * order as the fields.
     */
    public ConflictResolverResult(@NotNull VaultRecord merged, VaultRecord local, VaultRecord remote, @NotNull SyncConflictState formJsonMergeStatus, @NotNull SyncConflictState androidCustomFieldsMergeStatus, @NotNull SyncConflictState tagsFieldMergeStatus, @NotNull SyncConflictState unknownFieldsMergeStatus, @NotNull SyncConflictState recordStatusMergeStatus) {
        super();
        this.merged = merged;
        this.local = local;
        this.remote = remote;
        this.formJsonMergeStatus = formJsonMergeStatus;
        this.androidCustomFieldsMergeStatus = androidCustomFieldsMergeStatus;
        this.tagsFieldMergeStatus = tagsFieldMergeStatus;
        this.unknownFieldsMergeStatus = unknownFieldsMergeStatus;
        this.recordStatusMergeStatus = recordStatusMergeStatus;
        this.mergeStatuses = CollectionsKt.arrayListOf(new SyncConflictState[]{this.formJsonMergeStatus, this.androidCustomFieldsMergeStatus, this.tagsFieldMergeStatus, this.unknownFieldsMergeStatus});
    }

    @NotNull
    public final VaultRecord getMerged() {
        return this.merged;
    }

    public final VaultRecord getRemote() {
        return this.remote;
    }

    @NotNull
    public final SyncConflictState getRecordStatusMergeStatus() {
        return this.recordStatusMergeStatus;
    }

}
