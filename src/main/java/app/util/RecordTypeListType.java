package app.util;

import i.h.c.h.h9.field.VaultItemType;
import i.f.e.w.a;

import java.util.ArrayList;

/**
 * Supplies the element type that getRecordTypes uses to parse the records_types JSON.
 */
public final class RecordTypeListType extends a<ArrayList<VaultItemType>> {
}
