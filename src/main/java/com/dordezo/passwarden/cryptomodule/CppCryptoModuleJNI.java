/*
 * Declares the Java side of a native cryptography layer: every method is static native with no
 * Java body, so each call crosses JNI into compiled code. A long returned by a new_ function
 * identifies a native object. Later calls pass that long, usually together with the matching Java
 * object, and a delete_ function receives the long alone. CryptoModule_ calls return either an
 * int, the same type the StatusCode_ getters return, or a long for a result holder whose
 * status_get and output_get expose the outcome. Vectors, keys, UUIDs and records are built, filled
 * and read through the same long-passing pattern.
 */
package com.dordezo.passwarden.cryptomodule;

/**
 * Holds no fields or state. The JVM binds each declaration to a native symbol built from the
 * package, class and method name, with each underscore in a name encoded as _1. Renaming the
 * package, this class or any method therefore breaks that binding, and the first call then throws
 * UnsatisfiedLinkError. Every method is static, so callers reach it as
 * CppCryptoModuleJNI.name(...). Overloads carry distinct __SWIG_n suffixes, so each one has its
 * own name.
 */
public class CppCryptoModuleJNI {
  /**
   * Every CryptoModule_ method takes a long followed by a CryptoModule object. Passing the object
   * as a parameter keeps it strongly reachable until the native call returns. This method returns
   * an int, the type of the StatusCode_ getters, so the result can be compared against those
   * values.
   */
  public final static native int CryptoModule_addKeyChains(long jarg1, CryptoModule jarg1_, long jarg2, KeyChainVector_t jarg2_);
  public final static native int CryptoModule_addVaults(long jarg1, CryptoModule jarg1_, long jarg2, VaultDataVector_t jarg2_);
  /**
   * Unlike addKeyChains and addVaults, adding a service keychain returns a long rather than an
   * int.
   */
  public final static native long CryptoModule_addServiceKeyChain(long jarg1, CryptoModule jarg1_, long jarg2, ServiceKeyChain jarg2_);
  /**
   * The two changePassword forms differ only in the third argument. __SWIG_0 takes a
   * MasterPassword_t there and __SWIG_1 a RecoveryKey_t. Both then take a MasterPassword_t and
   * return a long, so a caller must pick the suffix that matches the credential it holds.
   */
  public final static native long CryptoModule_changePassword__SWIG_0(long jarg1, CryptoModule jarg1_, long jarg2, KeyChainUUID_t jarg2_, long jarg3, MasterPassword_t jarg3_, long jarg4, MasterPassword_t jarg4_);
  public final static native long CryptoModule_changePassword__SWIG_1(long jarg1, CryptoModule jarg1_, long jarg2, KeyChainUUID_t jarg2_, long jarg3, RecoveryKey_t jarg3_, long jarg4, MasterPassword_t jarg4_);
  /**
   * Both remove calls return an int, matching the StatusCode_ getters, rather than a long result
   * holder.
   */
  public final static native int CryptoModule_removeKeyChain(long jarg1, CryptoModule jarg1_, long jarg2, KeyChainUUID_t jarg2_);
  public final static native int CryptoModule_removeServiceKeyChain(long jarg1, CryptoModule jarg1_, long jarg2, ServiceKeyChainUUID_t jarg2_);
  /**
   * The suffix selects the kind of keychain: __SWIG_0 takes a KeyChainUUID_t and __SWIG_1 takes a
   * ServiceKeyChainUUID_t. The data comes second in both forms.
   */
  public final static native long CryptoModule_signData__SWIG_0(long jarg1, CryptoModule jarg1_, long jarg2, KeyChainUUID_t jarg2_, long jarg3, PlaintextData_t jarg3_);
  public final static native long CryptoModule_signData__SWIG_1(long jarg1, CryptoModule jarg1_, long jarg2, ServiceKeyChainUUID_t jarg2_, long jarg3, PlaintextData_t jarg3_);
  /**
   * Only the __SWIG_0 form with a trailing boolean is declared for createKeyChain and
   * createServiceKeyChain, so every call through this class must supply that flag.
   */
  public final static native long CryptoModule_createKeyChain__SWIG_0(long jarg1, CryptoModule jarg1_, long jarg2, MasterPassword_t jarg2_, boolean jarg3);
  public final static native long CryptoModule_createServiceKeyChain__SWIG_0(long jarg1, CryptoModule jarg1_, long jarg2, KeyChainUUID_t jarg2_, boolean jarg3);
  /**
   * encryptRecord takes a PlaintextData_t and decryptRecord an EncryptedData_t, both keyed by a
   * VaultUUID_t. The argument types keep the two directions from being swapped at compile time.
   */
  public final static native long CryptoModule_encryptRecord(long jarg1, CryptoModule jarg1_, long jarg2, VaultUUID_t jarg2_, long jarg3, PlaintextData_t jarg3_);
  public final static native long CryptoModule_decryptRecord(long jarg1, CryptoModule jarg1_, long jarg2, VaultUUID_t jarg2_, long jarg3, EncryptedData_t jarg3_);
  /**
   * A vault is created from a ServiceKeyChainUUID_t, not a KeyChainUUID_t.
   */
  public final static native long CryptoModule_createVault(long jarg1, CryptoModule jarg1_, long jarg2, ServiceKeyChainUUID_t jarg2_);
  /**
   * This is the only CryptoModule_ call that returns void and takes a plain Java String. No status
   * comes back, so a caller cannot tell from the return whether the value was accepted.
   */
  public final static native void CryptoModule_setPreferredParams(long jarg1, CryptoModule jarg1_, String jarg2);
  /**
   * Three tryOpenKeyChain forms are declared, __SWIG_0, __SWIG_2 and __SWIG_3, and no __SWIG_1.
   * __SWIG_0 takes a MasterPassword_t plus a boolean. __SWIG_2 takes only a RecoveryKey_t, and
   * __SWIG_3 puts a KeyChainUUID_t before the RecoveryKey_t.
   */
  public final static native long CryptoModule_tryOpenKeyChain__SWIG_0(long jarg1, CryptoModule jarg1_, long jarg2, MasterPassword_t jarg2_, boolean jarg3);
  public final static native long CryptoModule_tryOpenKeyChain__SWIG_2(long jarg1, CryptoModule jarg1_, long jarg2, RecoveryKey_t jarg2_);
  public final static native long CryptoModule_tryOpenKeyChain__SWIG_3(long jarg1, CryptoModule jarg1_, long jarg2, KeyChainUUID_t jarg2_, long jarg3, RecoveryKey_t jarg3_);
  /**
   * Sharing takes the vault's VaultUUID_t and a PubKey_t, so the recipient is identified by a
   * public key rather than a keychain UUID.
   */
  public final static native long CryptoModule_shareVault(long jarg1, CryptoModule jarg1_, long jarg2, VaultUUID_t jarg2_, long jarg3, PubKey_t jarg3_);
  /**
   * Getting a recovery key needs both the keychain UUID and a MasterPassword_t.
   */
  public final static native long CryptoModule_getRecoveryKey(long jarg1, CryptoModule jarg1_, long jarg2, KeyChainUUID_t jarg2_, long jarg3, MasterPassword_t jarg3_);
  /**
   * Takes no arguments. The long it returns is the first argument every CryptoModule_ method above
   * expects.
   */
  public final static native long new_CryptoModule__SWIG_0();
  /**
   * delete_ functions receive only the long and no Java object, so nothing in this declaration
   * ties the release to the wrapper's lifetime.
   */
  public final static native void delete_CryptoModule(long jarg1);
  /**
   * CharVector_t carries elements as Java byte, with int indexes and an int size.
   */
  public final static native void CharVector_t_clear(long jarg1, CharVector_t jarg1_);
  /**
   * __SWIG_0 takes only an element, while __SWIG_1 takes an int position before the element.
   */
  public final static native void CharVector_t_doAdd__SWIG_0(long jarg1, CharVector_t jarg1_, byte jarg2);
  public final static native void CharVector_t_doAdd__SWIG_1(long jarg1, CharVector_t jarg1_, int jarg2, byte jarg3);
  /**
   * doRemove, doGet and doSet each return a byte, the same element type the add methods accept.
   */
  public final static native byte CharVector_t_doRemove(long jarg1, CharVector_t jarg1_, int jarg2);
  public final static native byte CharVector_t_doGet(long jarg1, CharVector_t jarg1_, int jarg2);
  public final static native byte CharVector_t_doSet(long jarg1, CharVector_t jarg1_, int jarg2, byte jarg3);
  public final static native int CharVector_t_doSize(long jarg1, CharVector_t jarg1_);
  public final static native boolean CharVector_t_isEmpty(long jarg1, CharVector_t jarg1_);
  /**
   * doRemoveRange takes two int positions. This file does not show how the native side treats
   * out-of-range values.
   */
  public final static native void CharVector_t_doRemoveRange(long jarg1, CharVector_t jarg1_, int jarg2, int jarg3);
  public final static native long new_CharVector_t__SWIG_0();
  public final static native void delete_CharVector_t(long jarg1);
  /**
   * UnsignedCharVector_t carries elements as short because Java byte only spans -128..127. For
   * example, 200 fits in a short, but stored in a byte it would read back as -56.
   */
  public final static native void UnsignedCharVector_t_clear(long jarg1, UnsignedCharVector_t jarg1_);
  public final static native void UnsignedCharVector_t_doAdd__SWIG_0(long jarg1, UnsignedCharVector_t jarg1_, short jarg2);
  public final static native void UnsignedCharVector_t_doAdd__SWIG_1(long jarg1, UnsignedCharVector_t jarg1_, int jarg2, short jarg3);
  /**
   * The remove, get and set results are short for the same reason as the add parameters.
   */
  public final static native short UnsignedCharVector_t_doRemove(long jarg1, UnsignedCharVector_t jarg1_, int jarg2);
  public final static native short UnsignedCharVector_t_doGet(long jarg1, UnsignedCharVector_t jarg1_, int jarg2);
  public final static native short UnsignedCharVector_t_doSet(long jarg1, UnsignedCharVector_t jarg1_, int jarg2, short jarg3);
  public final static native int UnsignedCharVector_t_doSize(long jarg1, UnsignedCharVector_t jarg1_);
  public final static native boolean UnsignedCharVector_t_isEmpty(long jarg1, UnsignedCharVector_t jarg1_);
  public final static native void UnsignedCharVector_t_doRemoveRange(long jarg1, UnsignedCharVector_t jarg1_, int jarg2, int jarg3);
  public final static native long new_UnsignedCharVector_t__SWIG_0();
  public final static native void delete_UnsignedCharVector_t(long jarg1);
  /**
   * Each StatusCode_ value is fetched from native code by a call, so it is not a compile-time
   * constant. It cannot be used as a switch case label even if stored in a static final field, and
   * comparisons must use if/else or equals on the int.
   */
  public final static native int StatusCode_success_get();
  public final static native int StatusCode_bad_stream_get();
  public final static native int StatusCode_keychain_not_found_get();
  public final static native int StatusCode_keychain_revision_not_found_get();
  public final static native int StatusCode_service_keychain_not_found_get();
  public final static native int StatusCode_vault_not_found_get();
  public final static native int StatusCode_already_exists_get();
  public final static native int StatusCode_incorrect_password_get();
  public final static native int StatusCode_metadata_error_get();
  public final static native int StatusCode_signature_error_get();
  public final static native int StatusCode_size_mismatch_get();
  public final static native int StatusCode_already_encrypted_get();
  public final static native int StatusCode_crypto_error_get();
  public final static native int StatusCode_bad_arguments_get();
  public final static native int StatusCode_stream_error_get();
  public final static native int StatusCode_unknown_error_get();
  public final static native int StatusCode_interrupted_get();
  /**
   * Vectors of structures pass each element as a long plus its Java object. doGet, doRemove and
   * doSet return a bare long rather than a VaultData, which a caller has to wrap itself.
   */
  public final static native void VaultDataVector_t_clear(long jarg1, VaultDataVector_t jarg1_);
  public final static native void VaultDataVector_t_doAdd__SWIG_0(long jarg1, VaultDataVector_t jarg1_, long jarg2, VaultData jarg2_);
  public final static native void VaultDataVector_t_doAdd__SWIG_1(long jarg1, VaultDataVector_t jarg1_, int jarg2, long jarg3, VaultData jarg3_);
  public final static native long VaultDataVector_t_doRemove(long jarg1, VaultDataVector_t jarg1_, int jarg2);
  public final static native long VaultDataVector_t_doGet(long jarg1, VaultDataVector_t jarg1_, int jarg2);
  public final static native long VaultDataVector_t_doSet(long jarg1, VaultDataVector_t jarg1_, int jarg2, long jarg3, VaultData jarg3_);
  public final static native int VaultDataVector_t_doSize(long jarg1, VaultDataVector_t jarg1_);
  public final static native boolean VaultDataVector_t_isEmpty(long jarg1, VaultDataVector_t jarg1_);
  public final static native void VaultDataVector_t_doRemoveRange(long jarg1, VaultDataVector_t jarg1_, int jarg2, int jarg3);
  public final static native long new_VaultDataVector_t__SWIG_0();
  public final static native void delete_VaultDataVector_t(long jarg1);
  /**
   * KeyChainVector_t has the same shape as VaultDataVector_t. It is the type addKeyChains takes as
   * its second argument.
   */
  public final static native void KeyChainVector_t_clear(long jarg1, KeyChainVector_t jarg1_);
  public final static native void KeyChainVector_t_doAdd__SWIG_0(long jarg1, KeyChainVector_t jarg1_, long jarg2, KeyChain jarg2_);
  public final static native void KeyChainVector_t_doAdd__SWIG_1(long jarg1, KeyChainVector_t jarg1_, int jarg2, long jarg3, KeyChain jarg3_);
  public final static native long KeyChainVector_t_doRemove(long jarg1, KeyChainVector_t jarg1_, int jarg2);
  public final static native long KeyChainVector_t_doGet(long jarg1, KeyChainVector_t jarg1_, int jarg2);
  public final static native long KeyChainVector_t_doSet(long jarg1, KeyChainVector_t jarg1_, int jarg2, long jarg3, KeyChain jarg3_);
  public final static native int KeyChainVector_t_doSize(long jarg1, KeyChainVector_t jarg1_);
  public final static native boolean KeyChainVector_t_isEmpty(long jarg1, KeyChainVector_t jarg1_);
  public final static native void KeyChainVector_t_doRemoveRange(long jarg1, KeyChainVector_t jarg1_, int jarg2, int jarg3);
  public final static native long new_KeyChainVector_t__SWIG_0();
  public final static native void delete_KeyChainVector_t(long jarg1);
  /**
   * Each OutputResult_ type exposes output_get returning a long and status_get returning an int.
   * No setters are declared, so Java code reads these holders but cannot fill them.
   */
  public final static native long OutputResult_KeyChain_t_output_get(long jarg1, OutputResult_KeyChain_t jarg1_);
  public final static native int OutputResult_KeyChain_t_status_get(long jarg1, OutputResult_KeyChain_t jarg1_);
  public final static native long new_OutputResult_KeyChain_t__SWIG_0();
  public final static native void delete_OutputResult_KeyChain_t(long jarg1);
  public final static native long OutputResult_ServiceKeyChain_t_output_get(long jarg1, OutputResult_ServiceKeyChain_t jarg1_);
  public final static native int OutputResult_ServiceKeyChain_t_status_get(long jarg1, OutputResult_ServiceKeyChain_t jarg1_);
  public final static native long new_OutputResult_ServiceKeyChain_t__SWIG_0();
  public final static native void delete_OutputResult_ServiceKeyChain_t(long jarg1);
  public final static native long OutputResult_PlaintextData_t_output_get(long jarg1, OutputResult_PlaintextData_t jarg1_);
  public final static native int OutputResult_PlaintextData_t_status_get(long jarg1, OutputResult_PlaintextData_t jarg1_);
  public final static native long new_OutputResult_PlaintextData_t__SWIG_0();
  public final static native void delete_OutputResult_PlaintextData_t(long jarg1);
  public final static native long OutputResult_VaultKey_t_output_get(long jarg1, OutputResult_VaultKey_t jarg1_);
  public final static native int OutputResult_VaultKey_t_status_get(long jarg1, OutputResult_VaultKey_t jarg1_);
  public final static native long new_OutputResult_VaultKey_t__SWIG_0();
  public final static native void delete_OutputResult_VaultKey_t(long jarg1);
  public final static native long OutputResult_RecoveryKey_t_output_get(long jarg1, OutputResult_RecoveryKey_t jarg1_);
  public final static native int OutputResult_RecoveryKey_t_status_get(long jarg1, OutputResult_RecoveryKey_t jarg1_);
  public final static native long new_OutputResult_RecoveryKey_t__SWIG_0();
  public final static native void delete_OutputResult_RecoveryKey_t(long jarg1);
  public final static native long OutputResult_EncryptedData_t_output_get(long jarg1, OutputResult_EncryptedData_t jarg1_);
  public final static native int OutputResult_EncryptedData_t_status_get(long jarg1, OutputResult_EncryptedData_t jarg1_);
  public final static native long new_OutputResult_EncryptedData_t__SWIG_0();
  public final static native void delete_OutputResult_EncryptedData_t(long jarg1);
  /**
   * The OutputResult_ holders follow the same output and status pair through
   * PasswordChangeDataVector_t.
   */
  public final static native long OutputResult_VaultData_t_output_get(long jarg1, OutputResult_VaultData_t jarg1_);
  public final static native int OutputResult_VaultData_t_status_get(long jarg1, OutputResult_VaultData_t jarg1_);
  public final static native long new_OutputResult_VaultData_t__SWIG_0();
  public final static native void delete_OutputResult_VaultData_t(long jarg1);
  public final static native long OutputResult_PasswordChangeDataVector_t_output_get(long jarg1, OutputResult_PasswordChangeDataVector_t jarg1_);
  public final static native int OutputResult_PasswordChangeDataVector_t_status_get(long jarg1, OutputResult_PasswordChangeDataVector_t jarg1_);
  public final static native long new_OutputResult_PasswordChangeDataVector_t__SWIG_0();
  public final static native void delete_OutputResult_PasswordChangeDataVector_t(long jarg1);
  /**
   * OutputResult_SKCChangeData_t declares status_get but no output_get, so only its status is
   * readable from Java.
   */
  public final static native int OutputResult_SKCChangeData_t_status_get(long jarg1, OutputResult_SKCChangeData_t jarg1_);
  public final static native long new_OutputResult_SKCChangeData_t__SWIG_0();
  public final static native void delete_OutputResult_SKCChangeData_t(long jarg1);
  /**
   * Signature results are split by keychain kind, matching the two signData forms.
   */
  public final static native long OutputResult_KCSignature_t_output_get(long jarg1, OutputResult_KCSignature_t jarg1_);
  public final static native int OutputResult_KCSignature_t_status_get(long jarg1, OutputResult_KCSignature_t jarg1_);
  public final static native long new_OutputResult_KCSignature_t__SWIG_0();
  public final static native void delete_OutputResult_KCSignature_t(long jarg1);
  public final static native long OutputResult_SKCSignature_t_output_get(long jarg1, OutputResult_SKCSignature_t jarg1_);
  public final static native int OutputResult_SKCSignature_t_status_get(long jarg1, OutputResult_SKCSignature_t jarg1_);
  public final static native long new_OutputResult_SKCSignature_t__SWIG_0();
  public final static native void delete_OutputResult_SKCSignature_t(long jarg1);
  /**
   * String-backed value types follow one pattern: a getter returning String, a no-argument
   * __SWIG_0 constructor and a __SWIG_1 constructor from a String.
   */
  public final static native String EncryptedKey_t_get(long jarg1, EncryptedKey_t jarg1_);
  public final static native long new_EncryptedKey_t__SWIG_0();
  public final static native long new_EncryptedKey_t__SWIG_1(String jarg1);
  public final static native void delete_EncryptedKey_t(long jarg1);
  /**
   * SensitiveChars_t departs from that pattern. It is read through toString, and its String
   * constructor is __SWIG_2, with no __SWIG_1 declared.
   */
  public final static native String SensitiveChars_t_toString(long jarg1, SensitiveChars_t jarg1_);
  public final static native long new_SensitiveChars_t__SWIG_0();
  public final static native long new_SensitiveChars_t__SWIG_2(String jarg1);
  public final static native void delete_SensitiveChars_t(long jarg1);
  /**
   * KeyChainSalt_t is both the client_salt field type of KeyChain and that of ServiceKeyChain.
   */
  public final static native String KeyChainSalt_t_get(long jarg1, KeyChainSalt_t jarg1_);
  public final static native long new_KeyChainSalt_t__SWIG_0();
  public final static native long new_KeyChainSalt_t__SWIG_1(String jarg1);
  public final static native void delete_KeyChainSalt_t(long jarg1);
  /**
   * KeyPair fields are written by passing another value's long and Java object, and read back as a
   * long.
   */
  public final static native long new_KeyPair();
  public final static native void delete_KeyPair(long jarg1);
  public final static native void KeyPair_privkey_set(long jarg1, KeyPair jarg1_, long jarg2, PrivKey_t jarg2_);
  public final static native long KeyPair_privkey_get(long jarg1, KeyPair jarg1_);
  public final static native void KeyPair_pubkey_set(long jarg1, KeyPair jarg1_, long jarg2, PubKey_t jarg2_);
  public final static native long KeyPair_pubkey_get(long jarg1, KeyPair jarg1_);
  /**
   * KCSignature_t can be read as a String but has only a no-argument constructor here, so it
   * cannot be built from a String through this class.
   */
  public final static native String KCSignature_t_get(long jarg1, KCSignature_t jarg1_);
  public final static native long new_KCSignature_t__SWIG_0();
  public final static native void delete_KCSignature_t(long jarg1);
  /**
   * KeyChainUUID_t's constructors and destructor are declared here, while its String getter is
   * declared further down with the KeyChain members.
   */
  public final static native long new_KeyChainUUID_t__SWIG_0();
  public final static native long new_KeyChainUUID_t__SWIG_1(String jarg1);
  public final static native void delete_KeyChainUUID_t(long jarg1);
  /**
   * KeyChain is a plain structure. Each field has a _set taking a long plus its Java object and a
   * _get returning a long.
   */
  public final static native long new_KeyChain();
  public final static native void delete_KeyChain(long jarg1);
  public final static native void KeyChain_uuid_set(long jarg1, KeyChain jarg1_, long jarg2, KeyChainUUID_t jarg2_);
  public final static native long KeyChain_uuid_get(long jarg1, KeyChain jarg1_);
  /**
   * revision_uuid and replaced_by_uuid share the type KeyChainRevisionUUID_t, so either can be
   * assigned from the other's value.
   */
  public final static native void KeyChain_revision_uuid_set(long jarg1, KeyChain jarg1_, long jarg2, KeyChainRevisionUUID_t jarg2_);
  public final static native long KeyChain_revision_uuid_get(long jarg1, KeyChain jarg1_);
  public final static native void KeyChain_replaced_by_uuid_set(long jarg1, KeyChain jarg1_, long jarg2, KeyChainRevisionUUID_t jarg2_);
  public final static native long KeyChain_replaced_by_uuid_get(long jarg1, KeyChain jarg1_);
  public final static native void KeyChain_client_salt_set(long jarg1, KeyChain jarg1_, long jarg2, KeyChainSalt_t jarg2_);
  public final static native long KeyChain_client_salt_get(long jarg1, KeyChain jarg1_);
  public final static native void KeyChain_keypair_encrypt_set(long jarg1, KeyChain jarg1_, long jarg2, KeyPair jarg2_);
  public final static native long KeyChain_keypair_encrypt_get(long jarg1, KeyChain jarg1_);
  public final static native void KeyChain_keypair_sign_set(long jarg1, KeyChain jarg1_, long jarg2, KeyPair jarg2_);
  public final static native long KeyChain_keypair_sign_get(long jarg1, KeyChain jarg1_);
  public final static native void KeyChain_encrypted_key_set(long jarg1, KeyChain jarg1_, long jarg2, EncryptedKey_t jarg2_);
  public final static native long KeyChain_encrypted_key_get(long jarg1, KeyChain jarg1_);
  /**
   * This getter returns the String form of a KeyChainUUID_t, the same form the __SWIG_1
   * constructor accepts.
   */
  public final static native String KeyChainUUID_t_get(long jarg1, KeyChainUUID_t jarg1_);
  public final static native long new_KeyChainRevisionUUID_t__SWIG_0();
  public final static native long new_KeyChainRevisionUUID_t__SWIG_1(String jarg1);
  public final static native void delete_KeyChainRevisionUUID_t(long jarg1);
  public final static native String KeyChainRevisionUUID_t_get(long jarg1, KeyChainRevisionUUID_t jarg1_);
  /**
   * ServiceKeyChainUUID_t follows the String-backed pattern, with its getter listed before its
   * constructors.
   */
  public final static native String ServiceKeyChainUUID_t_get(long jarg1, ServiceKeyChainUUID_t jarg1_);
  public final static native long new_ServiceKeyChainUUID_t__SWIG_0();
  public final static native long new_ServiceKeyChainUUID_t__SWIG_1(String jarg1);
  public final static native void delete_ServiceKeyChainUUID_t(long jarg1);
  /**
   * ServiceKeyChain repeats KeyChain's keypair, salt and encrypted key fields. In place of a
   * replacement revision, it adds parent fields.
   */
  public final static native long new_ServiceKeyChain();
  public final static native void delete_ServiceKeyChain(long jarg1);
  public final static native void ServiceKeyChain_uuid_set(long jarg1, ServiceKeyChain jarg1_, long jarg2, ServiceKeyChainUUID_t jarg2_);
  public final static native long ServiceKeyChain_uuid_get(long jarg1, ServiceKeyChain jarg1_);
  /**
   * parent_uuid is a KeyChainUUID_t and parent_revision_uuid a KeyChainRevisionUUID_t. By type,
   * these point a service keychain at a particular KeyChain and one of its revisions.
   */
  public final static native void ServiceKeyChain_parent_uuid_set(long jarg1, ServiceKeyChain jarg1_, long jarg2, KeyChainUUID_t jarg2_);
  public final static native long ServiceKeyChain_parent_uuid_get(long jarg1, ServiceKeyChain jarg1_);
  public final static native void ServiceKeyChain_parent_revision_uuid_set(long jarg1, ServiceKeyChain jarg1_, long jarg2, KeyChainRevisionUUID_t jarg2_);
  public final static native long ServiceKeyChain_parent_revision_uuid_get(long jarg1, ServiceKeyChain jarg1_);
  public final static native void ServiceKeyChain_keypair_encrypt_set(long jarg1, ServiceKeyChain jarg1_, long jarg2, KeyPair jarg2_);
  public final static native long ServiceKeyChain_keypair_encrypt_get(long jarg1, ServiceKeyChain jarg1_);
  public final static native void ServiceKeyChain_keypair_sign_set(long jarg1, ServiceKeyChain jarg1_, long jarg2, KeyPair jarg2_);
  public final static native long ServiceKeyChain_keypair_sign_get(long jarg1, ServiceKeyChain jarg1_);
  public final static native void ServiceKeyChain_client_salt_set(long jarg1, ServiceKeyChain jarg1_, long jarg2, KeyChainSalt_t jarg2_);
  public final static native long ServiceKeyChain_client_salt_get(long jarg1, ServiceKeyChain jarg1_);
  public final static native void ServiceKeyChain_encrypted_key_set(long jarg1, ServiceKeyChain jarg1_, long jarg2, EncryptedKey_t jarg2_);
  public final static native long ServiceKeyChain_encrypted_key_get(long jarg1, ServiceKeyChain jarg1_);
  /**
   * PrivKey_t and PubKey_t both follow the String-backed pattern, so either can be built from and
   * read as a String.
   */
  public final static native String PrivKey_t_get(long jarg1, PrivKey_t jarg1_);
  public final static native long new_PrivKey_t__SWIG_0();
  public final static native long new_PrivKey_t__SWIG_1(String jarg1);
  public final static native void delete_PrivKey_t(long jarg1);
  public final static native String PubKey_t_get(long jarg1, PubKey_t jarg1_);
  public final static native long new_PubKey_t__SWIG_0();
  public final static native long new_PubKey_t__SWIG_1(String jarg1);
  public final static native void delete_PubKey_t(long jarg1);
  /**
   * MasterPassword_t has no String constructor and no getter. It is built only from a
   * SensitiveChars_t long plus its object, so a password can be passed in but not read back
   * through this class.
   */
  public final static native long new_MasterPassword_t__SWIG_0();
  public final static native long new_MasterPassword_t__SWIG_1(long jarg1, SensitiveChars_t jarg1_);
  public final static native void delete_MasterPassword_t(long jarg1);
  /**
   * Unlike MasterPassword_t, RecoveryKey_t can be built from and read back as a String.
   */
  public final static native String RecoveryKey_t_get(long jarg1, RecoveryKey_t jarg1_);
  public final static native long new_RecoveryKey_t__SWIG_0();
  public final static native long new_RecoveryKey_t__SWIG_1(String jarg1);
  public final static native void delete_RecoveryKey_t(long jarg1);
  /**
   * VaultData is a structure with uuid, kc_uuid and key fields.
   */
  public final static native long new_VaultData();
  public final static native void delete_VaultData(long jarg1);
  public final static native void VaultData_uuid_set(long jarg1, VaultData jarg1_, long jarg2, VaultUUID_t jarg2_);
  public final static native long VaultData_uuid_get(long jarg1, VaultData jarg1_);
  /**
   * kc_uuid is typed ServiceKeyChainUUID_t, not KeyChainUUID_t, matching createVault's argument.
   */
  public final static native void VaultData_kc_uuid_set(long jarg1, VaultData jarg1_, long jarg2, ServiceKeyChainUUID_t jarg2_);
  public final static native long VaultData_kc_uuid_get(long jarg1, VaultData jarg1_);
  public final static native void VaultData_key_set(long jarg1, VaultData jarg1_, long jarg2, VaultKey_t jarg2_);
  public final static native long VaultData_key_get(long jarg1, VaultData jarg1_);
  /**
   * VaultKey_t can be read as a String or converted by toUCharVector, which returns a long.
   */
  public final static native String VaultKey_t_get(long jarg1, VaultKey_t jarg1_);
  public final static native long VaultKey_t_toUCharVector(long jarg1, VaultKey_t jarg1_);
  public final static native long new_VaultKey_t__SWIG_0();
  public final static native long new_VaultKey_t__SWIG_1(String jarg1);
  public final static native void delete_VaultKey_t(long jarg1);
  public final static native String VaultUUID_t_get(long jarg1, VaultUUID_t jarg1_);
  public final static native long new_VaultUUID_t__SWIG_0();
  public final static native long new_VaultUUID_t__SWIG_1(String jarg1);
  public final static native void delete_VaultUUID_t(long jarg1);
  /**
   * PasswordChangeData declares only getters for old_keychain, new_keychain and
   * service_encrypted_key. From Java it is read-only.
   */
  public final static native long new_PasswordChangeData();
  public final static native void delete_PasswordChangeData(long jarg1);
  public final static native long PasswordChangeData_old_keychain_get(long jarg1, PasswordChangeData jarg1_);
  public final static native long PasswordChangeData_new_keychain_get(long jarg1, PasswordChangeData jarg1_);
  public final static native long PasswordChangeData_service_encrypted_key_get(long jarg1, PasswordChangeData jarg1_);
  /**
   * EncryptedData_t has no String getter. Its contents are read through toCharVector, which
   * returns a long.
   */
  public final static native long new_EncryptedData_t__SWIG_0();
  public final static native long new_EncryptedData_t__SWIG_1(String jarg1);
  public final static native void delete_EncryptedData_t(long jarg1);
  public final static native long EncryptedData_t_toCharVector(long jarg1, EncryptedData_t jarg1_);
  /**
   * PlaintextData_t likewise has a String constructor but is read only through toCharVector.
   */
  public final static native long new_PlaintextData_t__SWIG_0();
  public final static native long new_PlaintextData_t__SWIG_1(String jarg1);
  public final static native void delete_PlaintextData_t(long jarg1);
  public final static native long PlaintextData_t_toCharVector(long jarg1, PlaintextData_t jarg1_);
  /**
   * SKCSignature_t, like KCSignature_t, has only a no-argument constructor and a String getter.
   */
  public final static native long new_SKCSignature_t__SWIG_0();
  public final static native void delete_SKCSignature_t(long jarg1);
  public final static native String SKCSignature_t_get(long jarg1, SKCSignature_t jarg1_);
}
