/*
 * Stand-in for the missing native crypto library (libcryptomodule.so) behind the app's SWIG
 * binding (the cryptomodule package: CryptoModule loads it, CppCryptoModuleJNI declares its
 * functions). The original native library cannot be had, so this file is written from the Java
 * side alone (CppCryptoModuleJNI's declarations, the proxy classes and app/billing/CryptoFacade.kt)
 * and does real cryptography with OpenSSL 3. Nothing it writes is meant to be compatible with data
 * made by the original library. It implements every native function CppCryptoModuleJNI declares.
 *
 * Build (or run `make` in this folder):
 *   g++ -std=c++17 -O2 -fPIC -shared -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o libcryptomodule.so cryptomodule.cpp -lcrypto
 * Needs Debian's g++ and libssl-dev (OpenSSL 3) and a JDK's JNI headers. Load it from Java with
 * -Djava.library.path=<folder of libcryptomodule.so>.
 *
 * Cryptography (all formats are opaque strings to the Java side):
 *  - master password -> key: PBKDF2-HMAC-SHA256 (default 210000 iterations) or scrypt, as the
 *    client-params JSON given to setPreferredParams asks, over the key chain's client_salt;
 *  - each key chain has a random 256-bit master key; its encrypted_key is
 *    "v1$<kdf spec>$<master key under the password key>$<master key under the recovery key>";
 *  - the recovery key is 160 bits derived from the master key (HMAC-SHA256), shown as base32 in
 *    groups of four; its wrapping key comes from HKDF-SHA256 over it and the client_salt;
 *  - key pairs: X25519 for keypair_encrypt and Ed25519 for keypair_sign; pubkey is base64 of the
 *    raw 32 bytes, privkey is the raw private key sealed under the owner's symmetric key;
 *  - a service key chain's 256-bit key is sealed under its parent key chain's master key;
 *  - a vault key (256 bits) is wrapped for a key pair's X25519 public key (ephemeral X25519,
 *    HKDF-SHA256, AES-256-GCM), the same way for the vault's own service key chain and for
 *    shareVault;
 *  - records are AES-256-GCM under the vault key with the vault uuid as associated data, so a
 *    record of one vault does not open with another's key;
 *  - signatures are Ed25519 over the UTF-8 bytes of the data, base64.
 * Every sealed value is base64(version byte | 12-byte nonce | ciphertext | 16-byte GCM tag) with
 * associated data naming its purpose and owner.
 *
 * Status codes follow the order of app.crypto.status.CryptoStatus (unknown_error = 0, success = 1,
 * ...), so the Java codes it numbers itself (service_key_changed, promise, not_implemented) come
 * after them without clashing. A wrong master password or recovery key gives incorrect_password;
 * a key chain, service key chain or vault that is unknown, or known but not opened, gives
 * keychain_not_found, service_keychain_not_found or vault_not_found; malformed sealed data gives
 * bad_stream or metadata_error; data that fails authentication gives crypto_error.
 */

#include <jni.h>

#include <openssl/crypto.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/kdf.h>
#include <openssl/rand.h>

#include <algorithm>
#include <cctype>
#include <cstdint>
#include <cstring>
#include <map>
#include <mutex>
#include <new>
#include <stdexcept>
#include <string>
#include <vector>

/* ------------------------------------------------------------------------------------------ */
/* Status codes                                                                               */
/* ------------------------------------------------------------------------------------------ */

enum StatusCode {
  unknown_error = 0,
  success = 1,
  bad_arguments = 2,
  bad_stream = 3,
  incorrect_password = 4,
  metadata_error = 5,
  signature_error = 6,
  size_mismatch = 7,
  stream_error = 8,
  crypto_error = 9,
  already_encrypted = 10,
  already_exists = 11,
  interrupted = 12,
  vault_not_found = 13,
  keychain_not_found = 14,
  keychain_revision_not_found = 15,
  service_keychain_not_found = 16
};

/* ------------------------------------------------------------------------------------------ */
/* Value types of the binding                                                                 */
/* ------------------------------------------------------------------------------------------ */

static void wipe(std::string &s) {
  if (!s.empty()) OPENSSL_cleanse(&s[0], s.size());
  s.clear();
}

/* A string value that is wiped when it goes away. Every *_t string type of the binding is one. */
struct SecStr {
  std::string value;
  SecStr() {}
  explicit SecStr(const std::string &v) : value(v) {}
  SecStr(const SecStr &o) : value(o.value) {}
  SecStr &operator=(const SecStr &o) {
    if (this != &o) {
      wipe(value);
      value = o.value;
    }
    return *this;
  }
  ~SecStr() { wipe(value); }
};

#define STRING_TYPE(T)                        \
  struct T : SecStr {                         \
    T() {}                                    \
    explicit T(const std::string &v) : SecStr(v) {} \
  };
STRING_TYPE(EncryptedKey_t)
STRING_TYPE(SensitiveChars_t)
STRING_TYPE(KeyChainSalt_t)
STRING_TYPE(KCSignature_t)
STRING_TYPE(SKCSignature_t)
STRING_TYPE(KeyChainUUID_t)
STRING_TYPE(KeyChainRevisionUUID_t)
STRING_TYPE(ServiceKeyChainUUID_t)
STRING_TYPE(PrivKey_t)
STRING_TYPE(PubKey_t)
STRING_TYPE(MasterPassword_t)
STRING_TYPE(RecoveryKey_t)
STRING_TYPE(VaultKey_t)
STRING_TYPE(VaultUUID_t)
STRING_TYPE(EncryptedData_t)
STRING_TYPE(PlaintextData_t)

struct KeyPair {
  PrivKey_t privkey;
  PubKey_t pubkey;
};

struct KeyChain {
  KeyChainUUID_t uuid;
  KeyChainRevisionUUID_t revision_uuid;
  KeyChainRevisionUUID_t replaced_by_uuid;
  KeyChainSalt_t client_salt;
  KeyPair keypair_encrypt;
  KeyPair keypair_sign;
  EncryptedKey_t encrypted_key;
};

struct ServiceKeyChain {
  ServiceKeyChainUUID_t uuid;
  KeyChainUUID_t parent_uuid;
  KeyChainRevisionUUID_t parent_revision_uuid;
  KeyPair keypair_encrypt;
  KeyPair keypair_sign;
  KeyChainSalt_t client_salt;
  EncryptedKey_t encrypted_key;
};

struct VaultData {
  VaultUUID_t uuid;
  ServiceKeyChainUUID_t kc_uuid;
  VaultKey_t key;
};

struct PasswordChangeData {
  KeyChain old_keychain;
  KeyChain new_keychain;
  EncryptedKey_t service_encrypted_key;
};

typedef std::vector<char> CharVector_t;
typedef std::vector<unsigned char> UnsignedCharVector_t;
typedef std::vector<VaultData> VaultDataVector_t;
typedef std::vector<KeyChain> KeyChainVector_t;

template <class T>
struct OutputResult {
  T output;
  int status = unknown_error;
};
typedef OutputResult<KeyChain> OutputResult_KeyChain_t;
typedef OutputResult<ServiceKeyChain> OutputResult_ServiceKeyChain_t;
typedef OutputResult<PlaintextData_t> OutputResult_PlaintextData_t;
typedef OutputResult<VaultKey_t> OutputResult_VaultKey_t;
typedef OutputResult<RecoveryKey_t> OutputResult_RecoveryKey_t;
typedef OutputResult<EncryptedData_t> OutputResult_EncryptedData_t;
typedef OutputResult<VaultData> OutputResult_VaultData_t;
typedef OutputResult<PasswordChangeData> OutputResult_PasswordChangeDataVector_t;
typedef OutputResult<KCSignature_t> OutputResult_KCSignature_t;
typedef OutputResult<SKCSignature_t> OutputResult_SKCSignature_t;
struct OutputResult_SKCChangeData_t {
  int status = unknown_error;
};

/* ------------------------------------------------------------------------------------------ */
/* Encodings                                                                                  */
/* ------------------------------------------------------------------------------------------ */

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static std::string b64encode(const std::string &in) {
  std::string out;
  out.reserve((in.size() + 2) / 3 * 4);
  size_t i = 0;
  const unsigned char *p = (const unsigned char *)in.data();
  for (; i + 2 < in.size(); i += 3) {
    uint32_t v = (p[i] << 16) | (p[i + 1] << 8) | p[i + 2];
    out += B64[(v >> 18) & 63];
    out += B64[(v >> 12) & 63];
    out += B64[(v >> 6) & 63];
    out += B64[v & 63];
  }
  if (i + 1 == in.size()) {
    uint32_t v = p[i] << 16;
    out += B64[(v >> 18) & 63];
    out += B64[(v >> 12) & 63];
    out += "==";
  } else if (i + 2 == in.size()) {
    uint32_t v = (p[i] << 16) | (p[i + 1] << 8);
    out += B64[(v >> 18) & 63];
    out += B64[(v >> 12) & 63];
    out += B64[(v >> 6) & 63];
    out += '=';
  }
  return out;
}

/* Standard or URL-safe alphabet; whitespace is skipped and padding is optional. */
static bool b64decode(const std::string &in, std::string &out) {
  out.clear();
  uint32_t acc = 0;
  int bits = 0;
  bool padding = false;
  for (char c : in) {
    int v;
    if (c >= 'A' && c <= 'Z') v = c - 'A';
    else if (c >= 'a' && c <= 'z') v = c - 'a' + 26;
    else if (c >= '0' && c <= '9') v = c - '0' + 52;
    else if (c == '+' || c == '-') v = 62;
    else if (c == '/' || c == '_') v = 63;
    else if (c == '=') { padding = true; continue; }
    else if (c == ' ' || c == '\n' || c == '\r' || c == '\t') continue;
    else return false;
    if (padding) return false;
    acc = (acc << 6) | (uint32_t)v;
    bits += 6;
    if (bits >= 8) {
      bits -= 8;
      out += (char)((acc >> bits) & 0xFF);
    }
  }
  return bits < 6;
}

static std::string hexencode(const std::string &in) {
  static const char H[] = "0123456789abcdef";
  std::string out;
  for (unsigned char c : in) {
    out += H[c >> 4];
    out += H[c & 15];
  }
  return out;
}

static bool hexdecode(const std::string &in, std::string &out) {
  out.clear();
  if (in.size() % 2) return false;
  for (size_t i = 0; i < in.size(); i += 2) {
    int hi = isxdigit((unsigned char)in[i]) ? (isdigit((unsigned char)in[i]) ? in[i] - '0' : (tolower(in[i]) - 'a' + 10)) : -1;
    int lo = isxdigit((unsigned char)in[i + 1]) ? (isdigit((unsigned char)in[i + 1]) ? in[i + 1] - '0' : (tolower(in[i + 1]) - 'a' + 10)) : -1;
    if (hi < 0 || lo < 0) return false;
    out += (char)((hi << 4) | lo);
  }
  return true;
}

static const char B32[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

static std::string b32encode(const std::string &in) {
  std::string out;
  uint32_t acc = 0;
  int bits = 0;
  for (unsigned char c : in) {
    acc = (acc << 8) | c;
    bits += 8;
    while (bits >= 5) {
      bits -= 5;
      out += B32[(acc >> bits) & 31];
    }
  }
  if (bits > 0) out += B32[(acc << (5 - bits)) & 31];
  return out;
}

/* ------------------------------------------------------------------------------------------ */
/* OpenSSL helpers                                                                            */
/* ------------------------------------------------------------------------------------------ */

struct CryptoFailure : std::runtime_error {
  explicit CryptoFailure(const char *what) : std::runtime_error(what) {}
};

static const size_t KEY_LEN = 32, NONCE_LEN = 12, TAG_LEN = 16;

static std::string random_bytes(size_t n) {
  std::string out(n, '\0');
  if (RAND_bytes((unsigned char *)&out[0], (int)n) != 1) throw CryptoFailure("RAND_bytes failed");
  return out;
}

static std::string new_uuid() {
  std::string r = random_bytes(16);
  r[6] = (char)((r[6] & 0x0F) | 0x40);
  r[8] = (char)((r[8] & 0x3F) | 0x80);
  std::string h = hexencode(r);
  return h.substr(0, 8) + "-" + h.substr(8, 4) + "-" + h.substr(12, 4) + "-" + h.substr(16, 4) + "-" + h.substr(20, 12);
}

/* AES-256-GCM: returns nonce | ciphertext | tag. */
static std::string gcm_seal(const std::string &key, const std::string &pt, const std::string &aad) {
  if (key.size() != KEY_LEN) throw CryptoFailure("bad key size");
  std::string nonce = random_bytes(NONCE_LEN);
  std::string out(NONCE_LEN + pt.size() + TAG_LEN, '\0');
  memcpy(&out[0], nonce.data(), NONCE_LEN);
  EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
  if (!ctx) throw CryptoFailure("EVP_CIPHER_CTX_new failed");
  int len = 0, ok = 1;
  unsigned char *o = (unsigned char *)&out[0];
  ok &= EVP_EncryptInit_ex(ctx, EVP_aes_256_gcm(), nullptr, nullptr, nullptr);
  ok &= EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_IVLEN, (int)NONCE_LEN, nullptr);
  ok &= EVP_EncryptInit_ex(ctx, nullptr, nullptr, (const unsigned char *)key.data(), o);
  if (ok && !aad.empty()) ok &= EVP_EncryptUpdate(ctx, nullptr, &len, (const unsigned char *)aad.data(), (int)aad.size());
  int clen = 0;
  if (ok && !pt.empty()) {
    ok &= EVP_EncryptUpdate(ctx, o + NONCE_LEN, &len, (const unsigned char *)pt.data(), (int)pt.size());
    clen = len;
  }
  if (ok) ok &= EVP_EncryptFinal_ex(ctx, o + NONCE_LEN + clen, &len);
  if (ok) ok &= EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, (int)TAG_LEN, o + NONCE_LEN + pt.size());
  EVP_CIPHER_CTX_free(ctx);
  if (!ok) throw CryptoFailure("AES-GCM encryption failed");
  return out;
}

/* Opens nonce | ciphertext | tag; false when it is too short or fails authentication. */
static bool gcm_open(const std::string &key, const std::string &blob, const std::string &aad, std::string &pt) {
  pt.clear();
  if (key.size() != KEY_LEN || blob.size() < NONCE_LEN + TAG_LEN) return false;
  size_t clen = blob.size() - NONCE_LEN - TAG_LEN;
  const unsigned char *b = (const unsigned char *)blob.data();
  std::string out(clen, '\0');
  EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
  if (!ctx) throw CryptoFailure("EVP_CIPHER_CTX_new failed");
  int len = 0, ok = 1, plen = 0;
  ok &= EVP_DecryptInit_ex(ctx, EVP_aes_256_gcm(), nullptr, nullptr, nullptr);
  ok &= EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_IVLEN, (int)NONCE_LEN, nullptr);
  ok &= EVP_DecryptInit_ex(ctx, nullptr, nullptr, (const unsigned char *)key.data(), b);
  if (ok && !aad.empty()) ok &= EVP_DecryptUpdate(ctx, nullptr, &len, (const unsigned char *)aad.data(), (int)aad.size());
  if (ok && clen) {
    ok &= EVP_DecryptUpdate(ctx, (unsigned char *)&out[0], &len, b + NONCE_LEN, (int)clen);
    plen = len;
  }
  if (ok) ok &= EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, (int)TAG_LEN, (void *)(b + NONCE_LEN + clen));
  unsigned char dummy[16];
  if (ok) ok &= EVP_DecryptFinal_ex(ctx, clen ? (unsigned char *)&out[0] + plen : dummy, &len) > 0;
  EVP_CIPHER_CTX_free(ctx);
  if (!ok) {
    wipe(out);
    return false;
  }
  pt.swap(out);
  return true;
}

static const char SEAL_V1 = 0x01;
static const char VAULT_KEY_V1 = 0x02;

/* base64(0x01 | nonce | ciphertext | tag) */
static std::string seal_b64(const std::string &key, const std::string &pt, const std::string &aad) {
  return b64encode(std::string(1, SEAL_V1) + gcm_seal(key, pt, aad));
}

/* success, bad_stream (not a sealed value) or crypto_error (fails authentication). */
static int open_b64(const std::string &key, const std::string &text, const std::string &aad, std::string &pt) {
  std::string raw;
  if (!b64decode(text, raw) || raw.size() < 1 + NONCE_LEN + TAG_LEN || raw[0] != SEAL_V1) return bad_stream;
  bool ok = gcm_open(key, raw.substr(1), aad, pt);
  wipe(raw);
  return ok ? success : crypto_error;
}

static std::string hkdf_sha256(const std::string &ikm, const std::string &salt, const std::string &info) {
  std::string out(KEY_LEN, '\0');
  size_t outlen = KEY_LEN;
  EVP_PKEY_CTX *pctx = EVP_PKEY_CTX_new_id(EVP_PKEY_HKDF, nullptr);
  if (!pctx) throw CryptoFailure("HKDF unavailable");
  const std::string s = salt.empty() ? std::string("no salt") : salt;
  int ok = EVP_PKEY_derive_init(pctx) > 0 && EVP_PKEY_CTX_set_hkdf_md(pctx, EVP_sha256()) > 0 &&
           EVP_PKEY_CTX_set1_hkdf_salt(pctx, (const unsigned char *)s.data(), (int)s.size()) > 0 &&
           EVP_PKEY_CTX_set1_hkdf_key(pctx, (const unsigned char *)ikm.data(), (int)ikm.size()) > 0 &&
           EVP_PKEY_CTX_add1_hkdf_info(pctx, (const unsigned char *)info.data(), (int)info.size()) > 0 &&
           EVP_PKEY_derive(pctx, (unsigned char *)&out[0], &outlen) > 0;
  EVP_PKEY_CTX_free(pctx);
  if (!ok || outlen != KEY_LEN) throw CryptoFailure("HKDF failed");
  return out;
}

static std::string hmac_sha256(const std::string &key, const std::string &data) {
  unsigned char md[EVP_MAX_MD_SIZE];
  unsigned int len = 0;
  if (!HMAC(EVP_sha256(), key.data(), (int)key.size(), (const unsigned char *)data.data(), data.size(), md, &len))
    throw CryptoFailure("HMAC failed");
  std::string out((const char *)md, len);
  OPENSSL_cleanse(md, sizeof md);
  return out;
}

/* Makes a key pair of the given type ("X25519" or "ED25519") as raw 32-byte strings. */
static void keypair_generate(int type, std::string &priv, std::string &pub) {
  EVP_PKEY_CTX *pctx = EVP_PKEY_CTX_new_id(type, nullptr);
  EVP_PKEY *pkey = nullptr;
  int ok = pctx && EVP_PKEY_keygen_init(pctx) > 0 && EVP_PKEY_keygen(pctx, &pkey) > 0;
  EVP_PKEY_CTX_free(pctx);
  priv.assign(KEY_LEN, '\0');
  pub.assign(KEY_LEN, '\0');
  size_t plen = KEY_LEN, qlen = KEY_LEN;
  ok = ok && EVP_PKEY_get_raw_private_key(pkey, (unsigned char *)&priv[0], &plen) > 0 &&
       EVP_PKEY_get_raw_public_key(pkey, (unsigned char *)&pub[0], &qlen) > 0 && plen == KEY_LEN && qlen == KEY_LEN;
  EVP_PKEY_free(pkey);
  if (!ok) throw CryptoFailure("key generation failed");
}

static std::string public_from_private(int type, const std::string &priv) {
  if (priv.size() != KEY_LEN) return std::string();
  EVP_PKEY *pkey = EVP_PKEY_new_raw_private_key(type, nullptr, (const unsigned char *)priv.data(), priv.size());
  std::string pub(KEY_LEN, '\0');
  size_t len = KEY_LEN;
  bool ok = pkey && EVP_PKEY_get_raw_public_key(pkey, (unsigned char *)&pub[0], &len) > 0 && len == KEY_LEN;
  EVP_PKEY_free(pkey);
  return ok ? pub : std::string();
}

static std::string x25519_shared(const std::string &priv, const std::string &peer_pub) {
  EVP_PKEY *me = EVP_PKEY_new_raw_private_key(EVP_PKEY_X25519, nullptr, (const unsigned char *)priv.data(), priv.size());
  EVP_PKEY *peer = EVP_PKEY_new_raw_public_key(EVP_PKEY_X25519, nullptr, (const unsigned char *)peer_pub.data(), peer_pub.size());
  EVP_PKEY_CTX *ctx = me ? EVP_PKEY_CTX_new(me, nullptr) : nullptr;
  std::string out(KEY_LEN, '\0');
  size_t len = KEY_LEN;
  bool ok = me && peer && ctx && EVP_PKEY_derive_init(ctx) > 0 && EVP_PKEY_derive_set_peer(ctx, peer) > 0 &&
            EVP_PKEY_derive(ctx, (unsigned char *)&out[0], &len) > 0 && len == KEY_LEN;
  EVP_PKEY_CTX_free(ctx);
  EVP_PKEY_free(me);
  EVP_PKEY_free(peer);
  if (ok) {
    unsigned char any = 0;
    for (char c : out) any |= (unsigned char)c;
    ok = any != 0; /* a low-order public key gives an all-zero secret */
  }
  if (!ok) throw CryptoFailure("X25519 failed");
  return out;
}

static std::string ed25519_sign(const std::string &priv, const std::string &msg) {
  EVP_PKEY *pkey = EVP_PKEY_new_raw_private_key(EVP_PKEY_ED25519, nullptr, (const unsigned char *)priv.data(), priv.size());
  EVP_MD_CTX *md = EVP_MD_CTX_new();
  std::string sig(64, '\0');
  size_t len = sig.size();
  bool ok = pkey && md && EVP_DigestSignInit(md, nullptr, nullptr, nullptr, pkey) > 0 &&
            EVP_DigestSign(md, (unsigned char *)&sig[0], &len, (const unsigned char *)msg.data(), msg.size()) > 0;
  EVP_MD_CTX_free(md);
  EVP_PKEY_free(pkey);
  if (!ok) throw CryptoFailure("Ed25519 signing failed");
  sig.resize(len);
  return sig;
}

/* Public keys travel as base64 of the raw 32 bytes; hex is accepted too. */
static bool decode_pubkey(const std::string &text, std::string &raw) {
  if (b64decode(text, raw) && raw.size() == KEY_LEN) return true;
  if (hexdecode(text, raw) && raw.size() == KEY_LEN) return true;
  return false;
}

/* The salt the struct carries: base64 when it decodes, else its bytes as they are. */
static std::string salt_bytes(const std::string &text) {
  std::string raw;
  if (!text.empty() && b64decode(text, raw) && !raw.empty()) return raw;
  return text;
}

/* ------------------------------------------------------------------------------------------ */
/* Password key derivation and its parameters                                                 */
/* ------------------------------------------------------------------------------------------ */

struct KdfParams {
  bool scrypt = false;
  uint64_t iterations = 210000;
  uint64_t n = 1 << 15, r = 8, p = 1;

  std::string spec() const {
    if (scrypt) return "scrypt:" + std::to_string(n) + ":" + std::to_string(r) + ":" + std::to_string(p);
    return "pbkdf2-sha256:" + std::to_string(iterations);
  }

  static bool valid_pbkdf2(uint64_t it) { return it >= 1000 && it <= 100000000ULL; }
  static bool valid_scrypt(uint64_t n, uint64_t r, uint64_t p) {
    return n >= 1024 && n <= (1u << 20) && (n & (n - 1)) == 0 && r >= 1 && r <= 32 && p >= 1 && p <= 16 &&
           128ULL * n * r <= (1ULL << 30);
  }

  static bool parse(const std::string &spec, KdfParams &out) {
    std::vector<std::string> parts;
    size_t start = 0;
    for (;;) {
      size_t c = spec.find(':', start);
      parts.push_back(spec.substr(start, c == std::string::npos ? std::string::npos : c - start));
      if (c == std::string::npos) break;
      start = c + 1;
    }
    try {
      if (parts.size() == 2 && parts[0] == "pbkdf2-sha256") {
        out.scrypt = false;
        out.iterations = std::stoull(parts[1]);
        return valid_pbkdf2(out.iterations);
      }
      if (parts.size() == 4 && parts[0] == "scrypt") {
        out.scrypt = true;
        out.n = std::stoull(parts[1]);
        out.r = std::stoull(parts[2]);
        out.p = std::stoull(parts[3]);
        return valid_scrypt(out.n, out.r, out.p);
      }
    } catch (const std::exception &) {
    }
    return false;
  }

  std::string derive(const std::string &password, const std::string &salt) const {
    std::string out(KEY_LEN, '\0');
    int ok;
    if (scrypt) {
      uint64_t maxmem = 128ULL * r * (n + p + 2) + (1ULL << 20);
      ok = EVP_PBE_scrypt(password.data(), password.size(), (const unsigned char *)salt.data(), salt.size(), n, r, p,
                          maxmem, (unsigned char *)&out[0], out.size());
    } else {
      ok = PKCS5_PBKDF2_HMAC(password.data(), (int)password.size(), (const unsigned char *)salt.data(), (int)salt.size(),
                             (int)iterations, EVP_sha256(), (int)out.size(), (unsigned char *)&out[0]);
    }
    if (ok != 1) throw CryptoFailure("password key derivation failed");
    return out;
  }
};

/*
 * A small JSON reader for the client-params object: it walks every "key": value pair at any
 * depth and hands over the lower-cased key with the value as text (numbers and strings).
 */
struct JsonWalker {
  const std::string &s;
  size_t i = 0;
  std::map<std::string, std::string> found;
  explicit JsonWalker(const std::string &str) : s(str) {}

  void ws() {
    while (i < s.size() && isspace((unsigned char)s[i])) ++i;
  }
  bool str(std::string &out) {
    out.clear();
    if (i >= s.size() || s[i] != '"') return false;
    ++i;
    while (i < s.size() && s[i] != '"') {
      if (s[i] == '\\' && i + 1 < s.size()) {
        ++i;
        char e = s[i];
        if (e == 'u') {
          i += 4;
          out += '?';
        } else {
          out += (e == 'n' ? '\n' : e == 't' ? '\t' : e);
        }
        ++i;
      } else {
        out += s[i++];
      }
    }
    if (i >= s.size()) return false;
    ++i;
    return true;
  }
  bool value(const std::string &key, int depth) {
    if (depth > 32) return false;
    ws();
    if (i >= s.size()) return false;
    char c = s[i];
    if (c == '{') {
      ++i;
      ws();
      if (i < s.size() && s[i] == '}') { ++i; return true; }
      for (;;) {
        ws();
        std::string k;
        if (!str(k)) return false;
        ws();
        if (i >= s.size() || s[i] != ':') return false;
        ++i;
        std::transform(k.begin(), k.end(), k.begin(), [](unsigned char ch) { return (char)tolower(ch); });
        if (!value(k, depth + 1)) return false;
        ws();
        if (i < s.size() && s[i] == ',') { ++i; continue; }
        if (i < s.size() && s[i] == '}') { ++i; return true; }
        return false;
      }
    }
    if (c == '[') {
      ++i;
      ws();
      if (i < s.size() && s[i] == ']') { ++i; return true; }
      for (;;) {
        if (!value(key, depth + 1)) return false;
        ws();
        if (i < s.size() && s[i] == ',') { ++i; continue; }
        if (i < s.size() && s[i] == ']') { ++i; return true; }
        return false;
      }
    }
    if (c == '"') {
      std::string v;
      if (!str(v)) return false;
      if (!key.empty()) found[key] = v;
      return true;
    }
    size_t start = i;
    while (i < s.size() && (isalnum((unsigned char)s[i]) || s[i] == '-' || s[i] == '+' || s[i] == '.')) ++i;
    if (start == i) return false;
    if (!key.empty()) found[key] = s.substr(start, i - start);
    return true;
  }
};

static bool to_u64(const std::string &text, uint64_t &out) {
  try {
    size_t used = 0;
    double d = std::stod(text, &used);
    if (used == 0 || d < 0 || d > 1e12) return false;
    out = (uint64_t)d;
    return true;
  } catch (const std::exception &) {
    return false;
  }
}

/*
 * Reads what it recognises and keeps the rest of the current parameters: a "kdf"-like key whose
 * text names scrypt or pbkdf2, any key with "iter" in it for the PBKDF2 iteration count, and
 * n / r / p (alone or as *_n, *_r, *_p) for scrypt, n either the cost or its base-2 logarithm.
 * Values out of a sane range are ignored.
 */
static KdfParams params_from_json(const std::string &json, const KdfParams &current) {
  KdfParams out = current;
  JsonWalker w(json);
  if (!w.value("", 0)) return current;
  uint64_t n = out.n, r = out.r, p = out.p;
  bool want_scrypt = out.scrypt;
  for (const auto &kv : w.found) {
    const std::string &k = kv.first;
    std::string v = kv.second;
    std::transform(v.begin(), v.end(), v.begin(), [](unsigned char ch) { return (char)tolower(ch); });
    uint64_t num = 0;
    if (k.find("kdf") != std::string::npos || k == "algorithm" || k == "key_derivation") {
      if (v.find("scrypt") != std::string::npos) want_scrypt = true;
      else if (v.find("pbkdf2") != std::string::npos) want_scrypt = false;
    }
    if (!to_u64(v, num)) continue;
    auto ends = [&](const char *suffix) {
      size_t l = strlen(suffix);
      return k == suffix + 1 || (k.size() >= l && k.compare(k.size() - l, l, suffix) == 0);
    };
    if (k.find("iter") != std::string::npos) {
      if (KdfParams::valid_pbkdf2(num)) out.iterations = num;
    } else if (ends("_n") || k == "cost" || k == "scrypt_cost") {
      n = (num > 0 && num < 64) ? (1ULL << num) : num;
    } else if (ends("_r")) {
      r = num;
    } else if (ends("_p")) {
      p = num;
    }
  }
  if (KdfParams::valid_scrypt(n, r, p)) {
    out.n = n;
    out.r = r;
    out.p = p;
  }
  out.scrypt = want_scrypt && KdfParams::valid_scrypt(out.n, out.r, out.p);
  return out;
}

/* ------------------------------------------------------------------------------------------ */
/* The crypto module                                                                          */
/* ------------------------------------------------------------------------------------------ */

static const std::string AAD_KC_PW = "pw-kc-password|", AAD_KC_RK = "pw-kc-recovery|", AAD_PRIV_ENC = "pw-priv-encrypt|",
                         AAD_PRIV_SIGN = "pw-priv-sign|", AAD_SKC = "pw-skc-key|", AAD_VAULT = "pw-vault-key|",
                         AAD_RECORD = "pw-record|", INFO_RK = "pw-recovery-wrap|", INFO_RK_DERIVE = "pw-recovery-key|";

/* Keys held while something is open; wiped when it closes or goes away. */
struct OpenKeys {
  bool open = false;
  std::string secret, enc_priv, enc_pub, sign_priv;
  void close() {
    open = false;
    wipe(secret);
    wipe(enc_priv);
    wipe(enc_pub);
    wipe(sign_priv);
  }
  ~OpenKeys() { close(); }
};

struct KcState {
  KeyChain kc;
  OpenKeys keys;
};
struct SkcState {
  ServiceKeyChain skc;
  OpenKeys keys;
};
struct VaultState {
  VaultData vd;
  bool open = false;
  std::string key;
  void close() {
    open = false;
    wipe(key);
  }
  ~VaultState() { close(); }
};

struct KcKeyParts {
  KdfParams kdf;
  std::string pw_wrap, rk_wrap;
};

/* encrypted_key of a key chain: "v1$<kdf spec>$<sealed master key>$<sealed master key>" */
static bool parse_kc_key(const std::string &text, KcKeyParts &out) {
  std::vector<std::string> parts;
  size_t start = 0;
  for (;;) {
    size_t c = text.find('$', start);
    parts.push_back(text.substr(start, c == std::string::npos ? std::string::npos : c - start));
    if (c == std::string::npos) break;
    start = c + 1;
  }
  if (parts.size() != 4 || parts[0] != "v1") return false;
  if (!KdfParams::parse(parts[1], out.kdf)) return false;
  out.pw_wrap = parts[2];
  out.rk_wrap = parts[3];
  return true;
}

static std::string recovery_key_for(const std::string &master, const std::string &uuid) {
  std::string mac = hmac_sha256(master, INFO_RK_DERIVE + uuid);
  std::string b32 = b32encode(mac.substr(0, 20));
  wipe(mac);
  std::string out;
  for (size_t i = 0; i < b32.size(); ++i) {
    if (i && i % 4 == 0) out += '-';
    out += b32[i];
  }
  wipe(b32);
  return out;
}

/* Drops separators and case, and reads 0 as O and 1 as I, letters base32 does not use. */
static std::string normalize_recovery_key(const std::string &text) {
  std::string out;
  for (char c : text) {
    if (c == '-' || isspace((unsigned char)c)) continue;
    char u = (char)toupper((unsigned char)c);
    if (u == '0') u = 'O';
    if (u == '1') u = 'I';
    out += u;
  }
  return out;
}

static std::string recovery_wrap_key(const std::string &recovery_key, const std::string &salt, const std::string &uuid) {
  std::string norm = normalize_recovery_key(recovery_key);
  std::string k = hkdf_sha256(norm, salt, INFO_RK + uuid);
  wipe(norm);
  return k;
}

/* Wraps a vault key for an X25519 public key: base64(0x02 | ephemeral public | nonce | ct | tag). */
static std::string wrap_vault_key(const std::string &vault_key, const std::string &recipient_pub, const std::string &vault_uuid) {
  std::string eph_priv, eph_pub;
  keypair_generate(EVP_PKEY_X25519, eph_priv, eph_pub);
  std::string shared = x25519_shared(eph_priv, recipient_pub);
  std::string kek = hkdf_sha256(shared, eph_pub + recipient_pub, AAD_VAULT + vault_uuid);
  std::string out = b64encode(std::string(1, VAULT_KEY_V1) + eph_pub + gcm_seal(kek, vault_key, AAD_VAULT + vault_uuid));
  wipe(eph_priv);
  wipe(shared);
  wipe(kek);
  return out;
}

static int unwrap_vault_key(const std::string &text, const std::string &my_priv, const std::string &my_pub,
                            const std::string &vault_uuid, std::string &vault_key) {
  std::string raw;
  if (!b64decode(text, raw) || raw.size() < 1 + KEY_LEN + NONCE_LEN + TAG_LEN || raw[0] != VAULT_KEY_V1) return bad_stream;
  std::string eph_pub = raw.substr(1, KEY_LEN);
  std::string shared;
  try {
    shared = x25519_shared(my_priv, eph_pub);
  } catch (const CryptoFailure &) {
    return crypto_error;
  }
  std::string kek = hkdf_sha256(shared, eph_pub + my_pub, AAD_VAULT + vault_uuid);
  bool ok = gcm_open(kek, raw.substr(1 + KEY_LEN), AAD_VAULT + vault_uuid, vault_key);
  wipe(shared);
  wipe(kek);
  if (!ok) return crypto_error;
  if (vault_key.size() != KEY_LEN) {
    wipe(vault_key);
    return bad_stream;
  }
  return success;
}

class CryptoModule {
 public:
  std::recursive_mutex mu;
  KdfParams prefs;
  std::map<std::string, KcState> kcs;
  std::map<std::string, SkcState> skcs;
  std::map<std::string, VaultState> vaults;
  std::string current_kc, current_skc;

  /* ---- key pairs sealed under a symmetric key ---- */

  static void make_keypairs(const std::string &secret, const std::string &uuid, KeyPair &enc, KeyPair &sign) {
    std::string priv, pub;
    keypair_generate(EVP_PKEY_X25519, priv, pub);
    enc.privkey.value = seal_b64(secret, priv, AAD_PRIV_ENC + uuid);
    enc.pubkey.value = b64encode(pub);
    wipe(priv);
    keypair_generate(EVP_PKEY_ED25519, priv, pub);
    sign.privkey.value = seal_b64(secret, priv, AAD_PRIV_SIGN + uuid);
    sign.pubkey.value = b64encode(pub);
    wipe(priv);
  }

  /* Opens both private keys and checks them against the public keys the struct carries. */
  static int open_keypairs(const std::string &secret, const std::string &uuid, const KeyPair &enc, const KeyPair &sign,
                           OpenKeys &keys) {
    std::string ep, sp, epub, spub;
    int st = open_b64(secret, enc.privkey.value, AAD_PRIV_ENC + uuid, ep);
    if (st == success) st = open_b64(secret, sign.privkey.value, AAD_PRIV_SIGN + uuid, sp);
    if (st == success) {
      std::string want_e, want_s;
      bool ok = decode_pubkey(enc.pubkey.value, want_e) && decode_pubkey(sign.pubkey.value, want_s);
      epub = public_from_private(EVP_PKEY_X25519, ep);
      spub = public_from_private(EVP_PKEY_ED25519, sp);
      if (!ok || epub.empty() || epub != want_e || spub != want_s) st = crypto_error;
    }
    if (st != success) {
      wipe(ep);
      wipe(sp);
      return st;
    }
    keys.close();
    keys.secret = secret;
    keys.enc_priv = ep;
    keys.enc_pub = epub;
    keys.sign_priv = sp;
    keys.open = true;
    wipe(ep);
    wipe(sp);
    return success;
  }

  /* ---- key chains ---- */

  std::string kc_encrypted_key(const KdfParams &kdf, const std::string &master, const std::string &password,
                               const std::string &salt_text, const std::string &uuid) {
    std::string salt = salt_bytes(salt_text);
    std::string pw_key = kdf.derive(password, salt);
    std::string rk = recovery_key_for(master, uuid);
    std::string rk_key = recovery_wrap_key(rk, salt, uuid);
    std::string out = "v1$" + kdf.spec() + "$" + seal_b64(pw_key, master, AAD_KC_PW + uuid) + "$" +
                      seal_b64(rk_key, master, AAD_KC_RK + uuid);
    wipe(pw_key);
    wipe(rk);
    wipe(rk_key);
    return out;
  }

  /* Opens a key chain with its master password (by_recovery false) or its recovery key. */
  int open_kc(KcState &st, const std::string &secret, bool by_recovery) {
    const KeyChain &kc = st.kc;
    KcKeyParts parts;
    if (!parse_kc_key(kc.encrypted_key.value, parts)) return metadata_error;
    std::string salt = salt_bytes(kc.client_salt.value);
    std::string key = by_recovery ? recovery_wrap_key(secret, salt, kc.uuid.value) : parts.kdf.derive(secret, salt);
    std::string master;
    int s = open_b64(key, by_recovery ? parts.rk_wrap : parts.pw_wrap, (by_recovery ? AAD_KC_RK : AAD_KC_PW) + kc.uuid.value,
                     master);
    wipe(key);
    if (s == crypto_error) return incorrect_password;
    if (s != success) return metadata_error;
    if (master.size() != KEY_LEN) {
      wipe(master);
      return metadata_error;
    }
    s = open_keypairs(master, kc.uuid.value, kc.keypair_encrypt, kc.keypair_sign, st.keys);
    wipe(master);
    return s;
  }

  /* Key chains to try when no uuid is given: the current one first, then the rest. */
  std::vector<KcState *> candidates() {
    std::vector<KcState *> out;
    auto cur = kcs.find(current_kc);
    if (cur != kcs.end()) out.push_back(&cur->second);
    for (auto &kv : kcs)
      if (kv.first != current_kc) out.push_back(&kv.second);
    return out;
  }

  int try_open(const std::string &secret, bool by_recovery, KcState *only, KeyChain &output, bool set_current) {
    std::vector<KcState *> list = only ? std::vector<KcState *>{only} : candidates();
    if (list.empty()) return keychain_not_found;
    if (secret.empty()) return incorrect_password;
    int result = incorrect_password;
    bool any_wrong = false;
    for (KcState *st : list) {
      int s = open_kc(*st, secret, by_recovery);
      if (s == success) {
        output = st->kc;
        if (set_current) current_kc = st->kc.uuid.value;
        return success;
      }
      if (s == incorrect_password) any_wrong = true;
      else result = s;
    }
    return any_wrong ? incorrect_password : result;
  }

  OutputResult_KeyChain_t *createKeyChain(const MasterPassword_t &mp, bool is_saved) {
    OutputResult_KeyChain_t *r = new OutputResult_KeyChain_t();
    if (mp.value.empty()) {
      r->status = bad_arguments;
      return r;
    }
    KeyChain kc;
    kc.uuid.value = new_uuid();
    kc.revision_uuid.value = new_uuid();
    kc.client_salt.value = b64encode(random_bytes(16));
    std::string master = random_bytes(KEY_LEN);
    make_keypairs(master, kc.uuid.value, kc.keypair_encrypt, kc.keypair_sign);
    kc.encrypted_key.value = kc_encrypted_key(prefs, master, mp.value, kc.client_salt.value, kc.uuid.value);
    KcState &st = kcs[kc.uuid.value];
    st.kc = kc;
    int s = open_keypairs(master, kc.uuid.value, kc.keypair_encrypt, kc.keypair_sign, st.keys);
    wipe(master);
    if (s != success) {
      kcs.erase(kc.uuid.value);
      r->status = crypto_error;
      return r;
    }
    if (is_saved) current_kc = kc.uuid.value;
    r->output = kc;
    r->status = success;
    return r;
  }

  int addKeyChains(const KeyChainVector_t &list) {
    for (const KeyChain &kc : list) {
      if (kc.uuid.value.empty()) return bad_arguments;
    }
    for (const KeyChain &kc : list) {
      if (!kc.replaced_by_uuid.value.empty()) continue; /* an old revision: it opens nothing any more */
      auto it = kcs.find(kc.uuid.value);
      if (it != kcs.end()) {
        bool same = it->second.kc.revision_uuid.value == kc.revision_uuid.value &&
                    it->second.kc.encrypted_key.value == kc.encrypted_key.value;
        it->second.kc = kc;
        if (!same) it->second.keys.close();
      } else {
        kcs[kc.uuid.value].kc = kc;
      }
    }
    return success;
  }

  void close_children_of_kc(const std::string &uuid) {
    for (auto &kv : skcs) {
      if (kv.second.skc.parent_uuid.value == uuid) {
        close_vaults_of(kv.first);
        kv.second.keys.close();
      }
    }
    close_vaults_of(uuid);
  }

  void close_vaults_of(const std::string &owner) {
    for (auto &kv : vaults)
      if (kv.second.vd.kc_uuid.value == owner) kv.second.close();
  }

  int removeKeyChain(const KeyChainUUID_t &uuid) {
    auto it = kcs.find(uuid.value);
    if (it == kcs.end()) return keychain_not_found;
    close_children_of_kc(uuid.value);
    kcs.erase(it);
    if (current_kc == uuid.value) current_kc.clear();
    return success;
  }

  OutputResult_RecoveryKey_t *getRecoveryKey(const KeyChainUUID_t &uuid, const MasterPassword_t &mp) {
    OutputResult_RecoveryKey_t *r = new OutputResult_RecoveryKey_t();
    auto it = kcs.find(uuid.value);
    if (it == kcs.end()) {
      r->status = keychain_not_found;
      return r;
    }
    KeyChain dummy;
    int s = try_open(mp.value, false, &it->second, dummy, false);
    if (s == success) r->output.value = recovery_key_for(it->second.keys.secret, uuid.value);
    r->status = s;
    return r;
  }

  OutputResult_PasswordChangeDataVector_t *changePassword(const KeyChainUUID_t &uuid, const std::string &old_secret,
                                                          bool by_recovery, const MasterPassword_t &new_mp) {
    OutputResult_PasswordChangeDataVector_t *r = new OutputResult_PasswordChangeDataVector_t();
    auto it = kcs.find(uuid.value);
    if (it == kcs.end()) {
      r->status = keychain_not_found;
      return r;
    }
    KcState &st = it->second;
    KeyChain dummy;
    int s = try_open(old_secret, by_recovery, &st, dummy, false);
    if (s != success) {
      r->status = s;
      return r;
    }
    if (new_mp.value.empty()) {
      r->status = bad_arguments;
      return r;
    }
    KeyChain next = st.kc;
    next.revision_uuid.value = new_uuid();
    next.replaced_by_uuid.value.clear();
    next.client_salt.value = b64encode(random_bytes(16));
    next.encrypted_key.value = kc_encrypted_key(prefs, st.keys.secret, new_mp.value, next.client_salt.value, uuid.value);
    r->output.old_keychain = st.kc;
    r->output.old_keychain.replaced_by_uuid.value = next.revision_uuid.value;
    r->output.new_keychain = next;
    /* The master key stays, so service key chains, vaults and private keys open as before. The
       current service key chain's key is sealed again for the new revision. */
    SkcState *child = nullptr;
    auto cur = skcs.find(current_skc);
    if (cur != skcs.end() && cur->second.skc.parent_uuid.value == uuid.value) child = &cur->second;
    for (auto &kv : skcs)
      if (!child && kv.second.skc.parent_uuid.value == uuid.value) child = &kv.second;
    if (child) {
      std::string key;
      if (open_b64(st.keys.secret, child->skc.encrypted_key.value, AAD_SKC + child->skc.uuid.value, key) == success) {
        child->skc.encrypted_key.value = seal_b64(st.keys.secret, key, AAD_SKC + child->skc.uuid.value);
        child->skc.parent_revision_uuid.value = next.revision_uuid.value;
        r->output.service_encrypted_key.value = child->skc.encrypted_key.value;
      }
      wipe(key);
    }
    st.kc = next;
    r->status = success;
    return r;
  }

  /* Finds an opened key chain for an operation that needs its keys. */
  KcState *open_kc_by_uuid(const std::string &uuid) {
    auto it = kcs.find(uuid);
    if (it == kcs.end() || !it->second.keys.open) return nullptr;
    return &it->second;
  }

  /* ---- service key chains ---- */

  int open_skc(SkcState &st) {
    if (st.keys.open) return success;
    KcState *parent = open_kc_by_uuid(st.skc.parent_uuid.value);
    if (!parent) return keychain_not_found;
    std::string key;
    int s = open_b64(parent->keys.secret, st.skc.encrypted_key.value, AAD_SKC + st.skc.uuid.value, key);
    if (s == success && key.size() != KEY_LEN) s = bad_stream;
    if (s == success) s = open_keypairs(key, st.skc.uuid.value, st.skc.keypair_encrypt, st.skc.keypair_sign, st.keys);
    wipe(key);
    return s;
  }

  SkcState *find_open_skc(const std::string &uuid, int &status) {
    auto it = skcs.find(uuid);
    if (it == skcs.end()) {
      status = service_keychain_not_found;
      return nullptr;
    }
    status = open_skc(it->second);
    return status == success ? &it->second : nullptr;
  }

  OutputResult_ServiceKeyChain_t *createServiceKeyChain(const KeyChainUUID_t &kc_uuid, bool is_synced) {
    OutputResult_ServiceKeyChain_t *r = new OutputResult_ServiceKeyChain_t();
    KcState *parent = open_kc_by_uuid(kc_uuid.value);
    if (!parent) {
      r->status = keychain_not_found;
      return r;
    }
    ServiceKeyChain skc;
    skc.uuid.value = new_uuid();
    skc.parent_uuid.value = kc_uuid.value;
    skc.parent_revision_uuid.value = parent->kc.revision_uuid.value;
    skc.client_salt.value = b64encode(random_bytes(16));
    std::string key = random_bytes(KEY_LEN);
    skc.encrypted_key.value = seal_b64(parent->keys.secret, key, AAD_SKC + skc.uuid.value);
    make_keypairs(key, skc.uuid.value, skc.keypair_encrypt, skc.keypair_sign);
    SkcState &st = skcs[skc.uuid.value];
    st.skc = skc;
    int s = open_keypairs(key, skc.uuid.value, skc.keypair_encrypt, skc.keypair_sign, st.keys);
    wipe(key);
    if (s != success) {
      skcs.erase(skc.uuid.value);
      r->status = crypto_error;
      return r;
    }
    if (is_synced) current_skc = skc.uuid.value;
    r->output = skc;
    r->status = success;
    return r;
  }

  OutputResult_SKCChangeData_t *addServiceKeyChain(const ServiceKeyChain &skc) {
    OutputResult_SKCChangeData_t *r = new OutputResult_SKCChangeData_t();
    if (skc.uuid.value.empty()) {
      r->status = bad_arguments;
      return r;
    }
    SkcState candidate;
    candidate.skc = skc;
    int s = open_skc(candidate);
    if (s == crypto_error || s == bad_stream) {
      r->status = s; /* data that does not open under its parent is not kept */
      return r;
    }
    SkcState &st = skcs[skc.uuid.value];
    st.skc = skc;
    st.keys.close();
    if (s == success) {
      st.keys.secret = candidate.keys.secret;
      st.keys.enc_priv = candidate.keys.enc_priv;
      st.keys.enc_pub = candidate.keys.enc_pub;
      st.keys.sign_priv = candidate.keys.sign_priv;
      st.keys.open = true;
      if (current_skc.empty()) current_skc = skc.uuid.value;
    }
    close_vaults_of(skc.uuid.value);
    r->status = s;
    return r;
  }

  int removeServiceKeyChain(const ServiceKeyChainUUID_t &uuid) {
    auto it = skcs.find(uuid.value);
    if (it == skcs.end()) return service_keychain_not_found;
    close_vaults_of(uuid.value);
    skcs.erase(it);
    if (current_skc == uuid.value) current_skc.clear();
    return success;
  }

  /* The X25519 keys of whatever a vault belongs to: a service key chain, else a key chain. */
  bool owner_keys(const std::string &uuid, const OpenKeys *&keys, int &status) {
    auto sit = skcs.find(uuid);
    if (sit != skcs.end()) {
      status = open_skc(sit->second);
      keys = &sit->second.keys;
      return status == success;
    }
    auto kit = kcs.find(uuid);
    if (kit != kcs.end()) {
      status = kit->second.keys.open ? success : keychain_not_found;
      keys = &kit->second.keys;
      return status == success;
    }
    status = service_keychain_not_found;
    return false;
  }

  /* ---- vaults and records ---- */

  OutputResult_VaultData_t *createVault(const ServiceKeyChainUUID_t &skc_uuid) {
    OutputResult_VaultData_t *r = new OutputResult_VaultData_t();
    const OpenKeys *keys = nullptr;
    int s;
    if (!owner_keys(skc_uuid.value, keys, s)) {
      r->status = s;
      return r;
    }
    VaultData vd;
    vd.uuid.value = new_uuid();
    vd.kc_uuid.value = skc_uuid.value;
    std::string key = random_bytes(KEY_LEN);
    vd.key.value = wrap_vault_key(key, keys->enc_pub, vd.uuid.value);
    VaultState &vs = vaults[vd.uuid.value];
    vs.close();
    vs.vd = vd;
    vs.key = key;
    vs.open = true;
    wipe(key);
    r->output = vd;
    r->status = success;
    return r;
  }

  int addVaults(const VaultDataVector_t &list) {
    for (const VaultData &vd : list)
      if (vd.uuid.value.empty()) return bad_arguments;
    for (const VaultData &vd : list) {
      VaultState &vs = vaults[vd.uuid.value];
      bool same = vs.vd.kc_uuid.value == vd.kc_uuid.value && vs.vd.key.value == vd.key.value;
      vs.vd = vd;
      if (!same) vs.close();
      open_vault(vs); /* opens now when it can; otherwise on first use */
    }
    return success;
  }

  int open_vault(VaultState &vs) {
    if (vs.open) return success;
    const OpenKeys *keys = nullptr;
    int s;
    if (!owner_keys(vs.vd.kc_uuid.value, keys, s)) return s;
    std::string key;
    s = unwrap_vault_key(vs.vd.key.value, keys->enc_priv, keys->enc_pub, vs.vd.uuid.value, key);
    if (s != success) return s;
    vs.key = key;
    vs.open = true;
    wipe(key);
    return success;
  }

  VaultState *find_open_vault(const std::string &uuid, int &status) {
    auto it = vaults.find(uuid);
    if (it == vaults.end()) {
      status = vault_not_found;
      return nullptr;
    }
    status = open_vault(it->second);
    return status == success ? &it->second : nullptr;
  }

  OutputResult_EncryptedData_t *encryptRecord(const VaultUUID_t &vault_uuid, const PlaintextData_t &plain) {
    OutputResult_EncryptedData_t *r = new OutputResult_EncryptedData_t();
    VaultState *vs = find_open_vault(vault_uuid.value, r->status);
    if (!vs) return r;
    r->output.value = seal_b64(vs->key, plain.value, AAD_RECORD + vault_uuid.value);
    r->status = success;
    return r;
  }

  OutputResult_PlaintextData_t *decryptRecord(const VaultUUID_t &vault_uuid, const EncryptedData_t &enc) {
    OutputResult_PlaintextData_t *r = new OutputResult_PlaintextData_t();
    VaultState *vs = find_open_vault(vault_uuid.value, r->status);
    if (!vs) return r;
    std::string pt;
    r->status = open_b64(vs->key, enc.value, AAD_RECORD + vault_uuid.value, pt);
    if (r->status == success) r->output.value = pt;
    wipe(pt);
    return r;
  }

  OutputResult_VaultKey_t *shareVault(const VaultUUID_t &vault_uuid, const PubKey_t &pub) {
    OutputResult_VaultKey_t *r = new OutputResult_VaultKey_t();
    VaultState *vs = find_open_vault(vault_uuid.value, r->status);
    if (!vs) return r;
    std::string raw;
    if (!decode_pubkey(pub.value, raw)) {
      r->status = bad_arguments;
      return r;
    }
    try {
      r->output.value = wrap_vault_key(vs->key, raw, vault_uuid.value);
      r->status = success;
    } catch (const CryptoFailure &) {
      r->status = bad_arguments; /* not a usable X25519 public key */
    }
    return r;
  }

  /* ---- signatures ---- */

  OutputResult_KCSignature_t *signWithKeyChain(const KeyChainUUID_t &uuid, const PlaintextData_t &data) {
    OutputResult_KCSignature_t *r = new OutputResult_KCSignature_t();
    KcState *st = open_kc_by_uuid(uuid.value);
    if (!st) {
      r->status = keychain_not_found;
      return r;
    }
    r->output.value = b64encode(ed25519_sign(st->keys.sign_priv, data.value));
    r->status = success;
    return r;
  }

  OutputResult_SKCSignature_t *signWithServiceKeyChain(const ServiceKeyChainUUID_t &uuid, const PlaintextData_t &data) {
    OutputResult_SKCSignature_t *r = new OutputResult_SKCSignature_t();
    SkcState *st = find_open_skc(uuid.value, r->status);
    if (!st) return r;
    r->output.value = b64encode(ed25519_sign(st->keys.sign_priv, data.value));
    r->status = success;
    return r;
  }
};

/* Runs a module operation under the module's lock; a failure inside OpenSSL becomes crypto_error
   in the result rather than an exception in Java. */
template <class R, class F>
static R *module_call(CryptoModule *m, F f) {
  std::lock_guard<std::recursive_mutex> lock(m->mu);
  try {
    return f();
  } catch (const CryptoFailure &) {
    R *r = new R();
    r->status = crypto_error;
    return r;
  }
}

template <class F>
static int module_status(CryptoModule *m, F f) {
  std::lock_guard<std::recursive_mutex> lock(m->mu);
  try {
    return f();
  } catch (const CryptoFailure &) {
    return crypto_error;
  }
}

/* ------------------------------------------------------------------------------------------ */
/* JNI glue, in the shape SWIG gives it                                                       */
/* ------------------------------------------------------------------------------------------ */

static void throw_java(JNIEnv *env, const char *cls, const char *msg) {
  env->ExceptionClear();
  jclass c = env->FindClass(cls);
  if (c) env->ThrowNew(c, msg);
}

static void put_utf8(std::string &out, uint32_t c) {
  if (c < 0x80) {
    out += (char)c;
  } else if (c < 0x800) {
    out += (char)(0xC0 | (c >> 6));
    out += (char)(0x80 | (c & 0x3F));
  } else if (c < 0x10000) {
    out += (char)(0xE0 | (c >> 12));
    out += (char)(0x80 | ((c >> 6) & 0x3F));
    out += (char)(0x80 | (c & 0x3F));
  } else {
    out += (char)(0xF0 | (c >> 18));
    out += (char)(0x80 | ((c >> 12) & 0x3F));
    out += (char)(0x80 | ((c >> 6) & 0x3F));
    out += (char)(0x80 | (c & 0x3F));
  }
}

/* A Java string as standard UTF-8 (not JNI's modified UTF-8), so text outside the BMP comes out
   as the same bytes that Java's own UTF-8 encoder gives. */
static bool jstring_to_utf8(JNIEnv *env, jstring s, std::string &out) {
  out.clear();
  if (!s) {
    throw_java(env, "java/lang/NullPointerException", "null string");
    return false;
  }
  jsize len = env->GetStringLength(s);
  const jchar *ch = env->GetStringChars(s, nullptr);
  if (!ch) return false;
  out.reserve((size_t)len);
  for (jsize i = 0; i < len; ++i) {
    uint32_t c = ch[i];
    if (c >= 0xD800 && c <= 0xDBFF && i + 1 < len && ch[i + 1] >= 0xDC00 && ch[i + 1] <= 0xDFFF) {
      c = 0x10000 + ((c - 0xD800) << 10) + (ch[i + 1] - 0xDC00);
      ++i;
    } else if (c >= 0xD800 && c <= 0xDFFF) {
      c = 0xFFFD;
    }
    put_utf8(out, c);
  }
  env->ReleaseStringChars(s, ch);
  return true;
}

static jstring utf8_to_jstring(JNIEnv *env, const std::string &s) {
  static const uint32_t minimum[] = {0, 0x80, 0x800, 0x10000};
  std::vector<jchar> u;
  u.reserve(s.size());
  const unsigned char *p = (const unsigned char *)s.data();
  size_t n = s.size(), i = 0;
  while (i < n) {
    uint32_t c = p[i];
    size_t extra;
    if (c < 0x80) {
      u.push_back((jchar)c);
      ++i;
      continue;
    } else if ((c & 0xE0) == 0xC0) {
      extra = 1;
    } else if ((c & 0xF0) == 0xE0) {
      extra = 2;
    } else if ((c & 0xF8) == 0xF0) {
      extra = 3;
    } else {
      u.push_back(0xFFFD);
      ++i;
      continue;
    }
    c &= (0x3Fu >> extra);
    bool ok = true;
    for (size_t k = 1; k <= extra; ++k) {
      if (i + k >= n || (p[i + k] & 0xC0) != 0x80) {
        ok = false;
        break;
      }
      c = (c << 6) | (p[i + k] & 0x3F);
    }
    if (!ok || c < minimum[extra] || c > 0x10FFFF || (c >= 0xD800 && c <= 0xDFFF)) {
      u.push_back(0xFFFD); /* malformed UTF-8 reads as the replacement character */
      ++i;
      continue;
    }
    if (c >= 0x10000) {
      c -= 0x10000;
      u.push_back((jchar)(0xD800 + (c >> 10)));
      u.push_back((jchar)(0xDC00 + (c & 0x3FF)));
    } else {
      u.push_back((jchar)c);
    }
    i += extra + 1;
  }
  jstring out = env->NewString(u.empty() ? nullptr : u.data(), (jsize)u.size());
  if (!u.empty()) OPENSSL_cleanse(u.data(), u.size() * sizeof(jchar));
  return out;
}

/* A jlong handle from Java back to the native object it holds. */
template <class T>
static T *from_handle(jlong handle) {
  return reinterpret_cast<T *>(static_cast<intptr_t>(handle));
}

#define JNIFN(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_dordezo_passwarden_cryptomodule_CppCryptoModuleJNI_##name

#define GUARD try {
#define END_GUARD(...)                                                                   \
  }                                                                                      \
  catch (const std::out_of_range &e) {                                                   \
    throw_java(jenv, "java/lang/IndexOutOfBoundsException", e.what());                   \
    return __VA_ARGS__;                                                                  \
  }                                                                                      \
  catch (const std::bad_alloc &) {                                                       \
    throw_java(jenv, "java/lang/OutOfMemoryError", "native allocation failed");          \
    return __VA_ARGS__;                                                                  \
  }                                                                                      \
  catch (const std::exception &e) {                                                      \
    throw_java(jenv, "java/lang/RuntimeException", e.what());                            \
    return __VA_ARGS__;                                                                  \
  }

/* A reference argument that SWIG would dereference: null throws NullPointerException. */
#define REF(T, var, jarg, ...)                                                                      \
  T *var = from_handle<T>(jarg);                                                                          \
  if (!var) {                                                                                     \
    throw_java(jenv, "java/lang/NullPointerException", #T " const & reference is null");          \
    return __VA_ARGS__;                                                                           \
  }

/* ---- status codes ---- */

#define STATUS_GET(mname, value) \
  JNIFN(jint, StatusCode_1##mname##_1get)(JNIEnv *, jclass) { return (jint)(value); }
STATUS_GET(success, success)
STATUS_GET(bad_1stream, bad_stream)
STATUS_GET(keychain_1not_1found, keychain_not_found)
STATUS_GET(keychain_1revision_1not_1found, keychain_revision_not_found)
STATUS_GET(service_1keychain_1not_1found, service_keychain_not_found)
STATUS_GET(vault_1not_1found, vault_not_found)
STATUS_GET(already_1exists, already_exists)
STATUS_GET(incorrect_1password, incorrect_password)
STATUS_GET(metadata_1error, metadata_error)
STATUS_GET(signature_1error, signature_error)
STATUS_GET(size_1mismatch, size_mismatch)
STATUS_GET(already_1encrypted, already_encrypted)
STATUS_GET(crypto_1error, crypto_error)
STATUS_GET(bad_1arguments, bad_arguments)
STATUS_GET(stream_1error, stream_error)
STATUS_GET(unknown_1error, unknown_error)
STATUS_GET(interrupted, interrupted)

/* ---- string types: MT is the JNI-mangled type name ---- */

#define DEF_NEW0(T, MT) \
  JNIFN(jlong, new_1##MT##_1_1SWIG_10)(JNIEnv * jenv, jclass) { GUARD return (jlong) new T(); END_GUARD(0) }
#define DEF_NEW_STR(T, MT, N)                                                   \
  JNIFN(jlong, new_1##MT##_1_1SWIG_1##N)(JNIEnv * jenv, jclass, jstring jarg1) { \
    GUARD std::string s;                                                        \
    if (!jstring_to_utf8(jenv, jarg1, s)) return 0;                             \
    T *r = new T(s);                                                            \
    wipe(s);                                                                    \
    return (jlong)r;                                                            \
    END_GUARD(0)                                                                \
  }
#define DEF_DELETE(T, MT) \
  JNIFN(void, delete_1##MT)(JNIEnv *, jclass, jlong jarg1) { delete from_handle<T>(jarg1); }
#define DEF_GET(T, MT, GETNAME)                                                        \
  JNIFN(jstring, MT##_1##GETNAME)(JNIEnv * jenv, jclass, jlong jarg1, jobject) {       \
    REF(T, self, jarg1, nullptr)                                                       \
    GUARD return utf8_to_jstring(jenv, self->value);                                   \
    END_GUARD(nullptr)                                                                 \
  }
#define STRING_ALL(T, MT) DEF_NEW0(T, MT) DEF_NEW_STR(T, MT, 1) DEF_DELETE(T, MT) DEF_GET(T, MT, get)

STRING_ALL(EncryptedKey_t, EncryptedKey_1t)
STRING_ALL(KeyChainSalt_t, KeyChainSalt_1t)
STRING_ALL(KeyChainUUID_t, KeyChainUUID_1t)
STRING_ALL(KeyChainRevisionUUID_t, KeyChainRevisionUUID_1t)
STRING_ALL(ServiceKeyChainUUID_t, ServiceKeyChainUUID_1t)
STRING_ALL(PrivKey_t, PrivKey_1t)
STRING_ALL(PubKey_t, PubKey_1t)
STRING_ALL(RecoveryKey_t, RecoveryKey_1t)
STRING_ALL(VaultKey_t, VaultKey_1t)
STRING_ALL(VaultUUID_t, VaultUUID_1t)

DEF_NEW0(SensitiveChars_t, SensitiveChars_1t)
DEF_NEW_STR(SensitiveChars_t, SensitiveChars_1t, 2)
DEF_DELETE(SensitiveChars_t, SensitiveChars_1t)
DEF_GET(SensitiveChars_t, SensitiveChars_1t, toString)

DEF_NEW0(KCSignature_t, KCSignature_1t)
DEF_DELETE(KCSignature_t, KCSignature_1t)
DEF_GET(KCSignature_t, KCSignature_1t, get)

DEF_NEW0(SKCSignature_t, SKCSignature_1t)
DEF_DELETE(SKCSignature_t, SKCSignature_1t)
DEF_GET(SKCSignature_t, SKCSignature_1t, get)

DEF_NEW0(MasterPassword_t, MasterPassword_1t)
DEF_DELETE(MasterPassword_t, MasterPassword_1t)
JNIFN(jlong, new_1MasterPassword_1t_1_1SWIG_11)(JNIEnv *jenv, jclass, jlong jarg1, jobject) {
  REF(SensitiveChars_t, chars, jarg1, 0)
  GUARD return (jlong) new MasterPassword_t(chars->value);
  END_GUARD(0)
}

DEF_NEW0(EncryptedData_t, EncryptedData_1t)
DEF_NEW_STR(EncryptedData_t, EncryptedData_1t, 1)
DEF_DELETE(EncryptedData_t, EncryptedData_1t)
DEF_NEW0(PlaintextData_t, PlaintextData_1t)
DEF_NEW_STR(PlaintextData_t, PlaintextData_1t, 1)
DEF_DELETE(PlaintextData_t, PlaintextData_1t)

/* The bytes of the value (its UTF-8 text) as a new vector that the caller owns. */
JNIFN(jlong, EncryptedData_1t_1toCharVector)(JNIEnv *jenv, jclass, jlong jarg1, jobject) {
  REF(EncryptedData_t, self, jarg1, 0)
  GUARD return (jlong) new CharVector_t(self->value.begin(), self->value.end());
  END_GUARD(0)
}
JNIFN(jlong, PlaintextData_1t_1toCharVector)(JNIEnv *jenv, jclass, jlong jarg1, jobject) {
  REF(PlaintextData_t, self, jarg1, 0)
  GUARD return (jlong) new CharVector_t(self->value.begin(), self->value.end());
  END_GUARD(0)
}
JNIFN(jlong, VaultKey_1t_1toUCharVector)(JNIEnv *jenv, jclass, jlong jarg1, jobject) {
  REF(VaultKey_t, self, jarg1, 0)
  GUARD return (jlong) new UnsignedCharVector_t(self->value.begin(), self->value.end());
  END_GUARD(0)
}

/* ---- structs: a getter gives the address of the member, a setter copies the value in ---- */

#define DEF_STRUCT(S, MS)                                                      \
  JNIFN(jlong, new_1##MS)(JNIEnv * jenv, jclass) { GUARD return (jlong) new S(); END_GUARD(0) } \
  JNIFN(void, delete_1##MS)(JNIEnv *, jclass, jlong jarg1) { delete from_handle<S>(jarg1); }

#define DEF_FIELD_GET(S, MS, FT, field, mfield)                              \
  JNIFN(jlong, MS##_1##mfield##_1get)(JNIEnv *, jclass, jlong jarg1, jobject) { \
    S *self = from_handle<S>(jarg1);                                                 \
    return self ? (jlong) & self->field : 0;                                 \
  }
#define DEF_FIELD(S, MS, FT, field, mfield)                                                              \
  DEF_FIELD_GET(S, MS, FT, field, mfield)                                                                \
  JNIFN(void, MS##_1##mfield##_1set)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject) { \
    S *self = from_handle<S>(jarg1);                                                                             \
    FT *value = from_handle<FT>(jarg2);                                                                          \
    if (!value) {                                                                                        \
      throw_java(jenv, "java/lang/NullPointerException", "Attempt to dereference null " #FT);            \
      return;                                                                                            \
    }                                                                                                    \
    GUARD if (self) self->field = *value;                                                                \
    END_GUARD()                                                                                          \
  }

DEF_STRUCT(KeyPair, KeyPair)
DEF_FIELD(KeyPair, KeyPair, PrivKey_t, privkey, privkey)
DEF_FIELD(KeyPair, KeyPair, PubKey_t, pubkey, pubkey)

DEF_STRUCT(KeyChain, KeyChain)
DEF_FIELD(KeyChain, KeyChain, KeyChainUUID_t, uuid, uuid)
DEF_FIELD(KeyChain, KeyChain, KeyChainRevisionUUID_t, revision_uuid, revision_1uuid)
DEF_FIELD(KeyChain, KeyChain, KeyChainRevisionUUID_t, replaced_by_uuid, replaced_1by_1uuid)
DEF_FIELD(KeyChain, KeyChain, KeyChainSalt_t, client_salt, client_1salt)
DEF_FIELD(KeyChain, KeyChain, KeyPair, keypair_encrypt, keypair_1encrypt)
DEF_FIELD(KeyChain, KeyChain, KeyPair, keypair_sign, keypair_1sign)
DEF_FIELD(KeyChain, KeyChain, EncryptedKey_t, encrypted_key, encrypted_1key)

DEF_STRUCT(ServiceKeyChain, ServiceKeyChain)
DEF_FIELD(ServiceKeyChain, ServiceKeyChain, ServiceKeyChainUUID_t, uuid, uuid)
DEF_FIELD(ServiceKeyChain, ServiceKeyChain, KeyChainUUID_t, parent_uuid, parent_1uuid)
DEF_FIELD(ServiceKeyChain, ServiceKeyChain, KeyChainRevisionUUID_t, parent_revision_uuid, parent_1revision_1uuid)
DEF_FIELD(ServiceKeyChain, ServiceKeyChain, KeyPair, keypair_encrypt, keypair_1encrypt)
DEF_FIELD(ServiceKeyChain, ServiceKeyChain, KeyPair, keypair_sign, keypair_1sign)
DEF_FIELD(ServiceKeyChain, ServiceKeyChain, KeyChainSalt_t, client_salt, client_1salt)
DEF_FIELD(ServiceKeyChain, ServiceKeyChain, EncryptedKey_t, encrypted_key, encrypted_1key)

DEF_STRUCT(VaultData, VaultData)
DEF_FIELD(VaultData, VaultData, VaultUUID_t, uuid, uuid)
DEF_FIELD(VaultData, VaultData, ServiceKeyChainUUID_t, kc_uuid, kc_1uuid)
DEF_FIELD(VaultData, VaultData, VaultKey_t, key, key)

DEF_STRUCT(PasswordChangeData, PasswordChangeData)
DEF_FIELD_GET(PasswordChangeData, PasswordChangeData, KeyChain, old_keychain, old_1keychain)
DEF_FIELD_GET(PasswordChangeData, PasswordChangeData, KeyChain, new_keychain, new_1keychain)
DEF_FIELD_GET(PasswordChangeData, PasswordChangeData, EncryptedKey_t, service_encrypted_key, service_1encrypted_1key)

/* ---- results ---- */

#define DEF_RESULT_BASE(R, MR)                                                              \
  JNIFN(jint, MR##_1status_1get)(JNIEnv *, jclass, jlong jarg1, jobject) {                  \
    R *self = from_handle<R>(jarg1);                                                                \
    return self ? (jint)self->status : (jint)unknown_error;                                 \
  }                                                                                         \
  JNIFN(jlong, new_1##MR##_1_1SWIG_10)(JNIEnv * jenv, jclass) { GUARD return (jlong) new R(); END_GUARD(0) } \
  JNIFN(void, delete_1##MR)(JNIEnv *, jclass, jlong jarg1) { delete from_handle<R>(jarg1); }
#define DEF_RESULT(R, MR)                                                  \
  DEF_RESULT_BASE(R, MR)                                                   \
  JNIFN(jlong, MR##_1output_1get)(JNIEnv *, jclass, jlong jarg1, jobject) { \
    R *self = from_handle<R>(jarg1);                                               \
    return self ? (jlong) & self->output : 0;                              \
  }

DEF_RESULT(OutputResult_KeyChain_t, OutputResult_1KeyChain_1t)
DEF_RESULT(OutputResult_ServiceKeyChain_t, OutputResult_1ServiceKeyChain_1t)
DEF_RESULT(OutputResult_PlaintextData_t, OutputResult_1PlaintextData_1t)
DEF_RESULT(OutputResult_VaultKey_t, OutputResult_1VaultKey_1t)
DEF_RESULT(OutputResult_RecoveryKey_t, OutputResult_1RecoveryKey_1t)
DEF_RESULT(OutputResult_EncryptedData_t, OutputResult_1EncryptedData_1t)
DEF_RESULT(OutputResult_VaultData_t, OutputResult_1VaultData_1t)
DEF_RESULT(OutputResult_PasswordChangeDataVector_t, OutputResult_1PasswordChangeDataVector_1t)
DEF_RESULT(OutputResult_KCSignature_t, OutputResult_1KCSignature_1t)
DEF_RESULT(OutputResult_SKCSignature_t, OutputResult_1SKCSignature_1t)
DEF_RESULT_BASE(OutputResult_SKCChangeData_t, OutputResult_1SKCChangeData_1t)

/* ---- vectors, with the bounds checks of SWIG's std::vector wrapper ---- */

template <class V>
static void vec_check_index(const V &v, jint i, bool allow_end) {
  jint size = (jint)v.size();
  if (i < 0 || i > size || (!allow_end && i == size)) throw std::out_of_range("vector index out of range");
}

#define DEF_VECTOR_COMMON(V, MV)                                                                  \
  JNIFN(jlong, new_1##MV##_1_1SWIG_10)(JNIEnv * jenv, jclass) { GUARD return (jlong) new V(); END_GUARD(0) } \
  JNIFN(void, delete_1##MV)(JNIEnv *, jclass, jlong jarg1) { delete from_handle<V>(jarg1); }             \
  JNIFN(void, MV##_1clear)(JNIEnv * jenv, jclass, jlong jarg1, jobject) {                         \
    REF(V, self, jarg1)                                                                           \
    self->clear();                                                                                \
  }                                                                                               \
  JNIFN(jint, MV##_1doSize)(JNIEnv * jenv, jclass, jlong jarg1, jobject) {                        \
    REF(V, self, jarg1, 0)                                                                        \
    return (jint)self->size();                                                                    \
  }                                                                                               \
  JNIFN(jboolean, MV##_1isEmpty)(JNIEnv * jenv, jclass, jlong jarg1, jobject) {                   \
    REF(V, self, jarg1, 0)                                                                        \
    return self->empty() ? JNI_TRUE : JNI_FALSE;                                                  \
  }                                                                                               \
  JNIFN(void, MV##_1doRemoveRange)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jint from, jint to) { \
    REF(V, self, jarg1)                                                                           \
    GUARD if (from < 0 || to > (jint)self->size() || from > to)                                   \
        throw std::out_of_range("vector index out of range");                                     \
    self->erase(self->begin() + from, self->begin() + to);                                        \
    END_GUARD()                                                                                   \
  }

/* Vectors of bytes: elements cross as J (jbyte or jshort). */
#define DEF_BYTE_VECTOR(V, MV, E, J)                                                                  \
  DEF_VECTOR_COMMON(V, MV)                                                                            \
  JNIFN(void, MV##_1doAdd_1_1SWIG_10)(JNIEnv * jenv, jclass, jlong jarg1, jobject, J x) {             \
    REF(V, self, jarg1)                                                                               \
    GUARD self->push_back((E)x);                                                                      \
    END_GUARD()                                                                                       \
  }                                                                                                   \
  JNIFN(void, MV##_1doAdd_1_1SWIG_11)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jint i, J x) {     \
    REF(V, self, jarg1)                                                                               \
    GUARD vec_check_index(*self, i, true);                                                            \
    self->insert(self->begin() + i, (E)x);                                                            \
    END_GUARD()                                                                                       \
  }                                                                                                   \
  JNIFN(J, MV##_1doRemove)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jint i) {                     \
    REF(V, self, jarg1, 0)                                                                            \
    GUARD vec_check_index(*self, i, false);                                                           \
    E old = (*self)[i];                                                                               \
    self->erase(self->begin() + i);                                                                   \
    return (J)old;                                                                                    \
    END_GUARD(0)                                                                                      \
  }                                                                                                   \
  JNIFN(J, MV##_1doGet)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jint i) {                        \
    REF(V, self, jarg1, 0)                                                                            \
    GUARD vec_check_index(*self, i, false);                                                           \
    return (J)(*self)[i];                                                                             \
    END_GUARD(0)                                                                                      \
  }                                                                                                   \
  JNIFN(J, MV##_1doSet)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jint i, J x) {                   \
    REF(V, self, jarg1, 0)                                                                            \
    GUARD vec_check_index(*self, i, false);                                                           \
    E old = (*self)[i];                                                                               \
    (*self)[i] = (E)x;                                                                                \
    return (J)old;                                                                                    \
    END_GUARD(0)                                                                                      \
  }

DEF_BYTE_VECTOR(CharVector_t, CharVector_1t, char, jbyte)
DEF_BYTE_VECTOR(UnsignedCharVector_t, UnsignedCharVector_1t, unsigned char, jshort)

/* Vectors of structs: doGet gives the element's address; doRemove and doSet give a new copy. */
#define DEF_STRUCT_VECTOR(V, MV, E)                                                                            \
  DEF_VECTOR_COMMON(V, MV)                                                                                     \
  JNIFN(void, MV##_1doAdd_1_1SWIG_10)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject) {     \
    REF(V, self, jarg1)                                                                                        \
    REF(E, x, jarg2)                                                                                           \
    GUARD self->push_back(*x);                                                                                 \
    END_GUARD()                                                                                                \
  }                                                                                                            \
  JNIFN(void, MV##_1doAdd_1_1SWIG_11)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jint i, jlong jarg3, jobject) { \
    REF(V, self, jarg1)                                                                                        \
    REF(E, x, jarg3)                                                                                           \
    GUARD vec_check_index(*self, i, true);                                                                     \
    self->insert(self->begin() + i, *x);                                                                       \
    END_GUARD()                                                                                                \
  }                                                                                                            \
  JNIFN(jlong, MV##_1doRemove)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jint i) {                          \
    REF(V, self, jarg1, 0)                                                                                     \
    GUARD vec_check_index(*self, i, false);                                                                    \
    E *old = new E((*self)[i]);                                                                                \
    self->erase(self->begin() + i);                                                                            \
    return (jlong)old;                                                                                         \
    END_GUARD(0)                                                                                               \
  }                                                                                                            \
  JNIFN(jlong, MV##_1doGet)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jint i) {                             \
    REF(V, self, jarg1, 0)                                                                                     \
    GUARD vec_check_index(*self, i, false);                                                                    \
    return (jlong) & (*self)[i];                                                                               \
    END_GUARD(0)                                                                                               \
  }                                                                                                            \
  JNIFN(jlong, MV##_1doSet)(JNIEnv * jenv, jclass, jlong jarg1, jobject, jint i, jlong jarg3, jobject) {       \
    REF(V, self, jarg1, 0)                                                                                     \
    REF(E, x, jarg3, 0)                                                                                        \
    GUARD vec_check_index(*self, i, false);                                                                    \
    E *old = new E((*self)[i]);                                                                                \
    (*self)[i] = *x;                                                                                           \
    return (jlong)old;                                                                                         \
    END_GUARD(0)                                                                                               \
  }

DEF_STRUCT_VECTOR(VaultDataVector_t, VaultDataVector_1t, VaultData)
DEF_STRUCT_VECTOR(KeyChainVector_t, KeyChainVector_1t, KeyChain)

/* ---- CryptoModule ---- */

JNIFN(jlong, new_1CryptoModule_1_1SWIG_10)(JNIEnv *jenv, jclass) {
  GUARD return (jlong) new CryptoModule();
  END_GUARD(0)
}
JNIFN(void, delete_1CryptoModule)(JNIEnv *, jclass, jlong jarg1) { delete from_handle<CryptoModule>(jarg1); }

#define MODULE(var, jarg, ...)                                                           \
  CryptoModule *var = from_handle<CryptoModule>(jarg);                                           \
  if (!var) {                                                                            \
    throw_java(jenv, "java/lang/NullPointerException", "CryptoModule has been released"); \
    return __VA_ARGS__;                                                                  \
  }

JNIFN(void, CryptoModule_1setPreferredParams)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jstring jarg2) {
  MODULE(m, jarg1)
  if (!jarg2) return; /* no params: keep the defaults */
  GUARD std::string json;
  if (!jstring_to_utf8(jenv, jarg2, json)) return;
  std::lock_guard<std::recursive_mutex> lock(m->mu);
  m->prefs = params_from_json(json, m->prefs);
  END_GUARD()
}

JNIFN(jlong, CryptoModule_1createKeyChain_1_1SWIG_10)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject,
                                                      jboolean jarg3) {
  MODULE(m, jarg1, 0)
  REF(MasterPassword_t, mp, jarg2, 0)
  GUARD return (jlong)module_call<OutputResult_KeyChain_t>(m, [&] { return m->createKeyChain(*mp, jarg3 != 0); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1tryOpenKeyChain_1_1SWIG_10)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject,
                                                       jboolean jarg3) {
  MODULE(m, jarg1, 0)
  REF(MasterPassword_t, mp, jarg2, 0)
  GUARD return (jlong)module_call<OutputResult_KeyChain_t>(m, [&] {
    OutputResult_KeyChain_t *r = new OutputResult_KeyChain_t();
    r->status = m->try_open(mp->value, false, nullptr, r->output, jarg3 != 0);
    return r;
  });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1tryOpenKeyChain_1_1SWIG_12)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject) {
  MODULE(m, jarg1, 0)
  REF(RecoveryKey_t, rk, jarg2, 0)
  GUARD return (jlong)module_call<OutputResult_KeyChain_t>(m, [&] {
    OutputResult_KeyChain_t *r = new OutputResult_KeyChain_t();
    r->status = m->try_open(rk->value, true, nullptr, r->output, true);
    return r;
  });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1tryOpenKeyChain_1_1SWIG_13)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject,
                                                       jlong jarg3, jobject) {
  MODULE(m, jarg1, 0)
  REF(KeyChainUUID_t, uuid, jarg2, 0)
  REF(RecoveryKey_t, rk, jarg3, 0)
  GUARD return (jlong)module_call<OutputResult_KeyChain_t>(m, [&] {
    OutputResult_KeyChain_t *r = new OutputResult_KeyChain_t();
    auto it = m->kcs.find(uuid->value);
    r->status = it == m->kcs.end() ? keychain_not_found : m->try_open(rk->value, true, &it->second, r->output, true);
    return r;
  });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1getRecoveryKey)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject, jlong jarg3,
                                           jobject) {
  MODULE(m, jarg1, 0)
  REF(KeyChainUUID_t, uuid, jarg2, 0)
  REF(MasterPassword_t, mp, jarg3, 0)
  GUARD return (jlong)module_call<OutputResult_RecoveryKey_t>(m, [&] { return m->getRecoveryKey(*uuid, *mp); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1changePassword_1_1SWIG_10)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject,
                                                      jlong jarg3, jobject, jlong jarg4, jobject) {
  MODULE(m, jarg1, 0)
  REF(KeyChainUUID_t, uuid, jarg2, 0)
  REF(MasterPassword_t, old_mp, jarg3, 0)
  REF(MasterPassword_t, new_mp, jarg4, 0)
  GUARD return (jlong)module_call<OutputResult_PasswordChangeDataVector_t>(
      m, [&] { return m->changePassword(*uuid, old_mp->value, false, *new_mp); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1changePassword_1_1SWIG_11)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject,
                                                      jlong jarg3, jobject, jlong jarg4, jobject) {
  MODULE(m, jarg1, 0)
  REF(KeyChainUUID_t, uuid, jarg2, 0)
  REF(RecoveryKey_t, rk, jarg3, 0)
  REF(MasterPassword_t, new_mp, jarg4, 0)
  GUARD return (jlong)module_call<OutputResult_PasswordChangeDataVector_t>(
      m, [&] { return m->changePassword(*uuid, rk->value, true, *new_mp); });
  END_GUARD(0)
}

JNIFN(jint, CryptoModule_1addKeyChains)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject) {
  MODULE(m, jarg1, 0)
  REF(KeyChainVector_t, list, jarg2, 0)
  GUARD return module_status(m, [&] { return m->addKeyChains(*list); });
  END_GUARD(0)
}

JNIFN(jint, CryptoModule_1removeKeyChain)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject) {
  MODULE(m, jarg1, 0)
  REF(KeyChainUUID_t, uuid, jarg2, 0)
  GUARD return module_status(m, [&] { return m->removeKeyChain(*uuid); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1createServiceKeyChain_1_1SWIG_10)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2,
                                                             jobject, jboolean jarg3) {
  MODULE(m, jarg1, 0)
  REF(KeyChainUUID_t, uuid, jarg2, 0)
  GUARD return (jlong)module_call<OutputResult_ServiceKeyChain_t>(m, [&] { return m->createServiceKeyChain(*uuid, jarg3 != 0); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1addServiceKeyChain)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject) {
  MODULE(m, jarg1, 0)
  REF(ServiceKeyChain, skc, jarg2, 0)
  GUARD return (jlong)module_call<OutputResult_SKCChangeData_t>(m, [&] { return m->addServiceKeyChain(*skc); });
  END_GUARD(0)
}

JNIFN(jint, CryptoModule_1removeServiceKeyChain)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject) {
  MODULE(m, jarg1, 0)
  REF(ServiceKeyChainUUID_t, uuid, jarg2, 0)
  GUARD return module_status(m, [&] { return m->removeServiceKeyChain(*uuid); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1createVault)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject) {
  MODULE(m, jarg1, 0)
  REF(ServiceKeyChainUUID_t, uuid, jarg2, 0)
  GUARD return (jlong)module_call<OutputResult_VaultData_t>(m, [&] { return m->createVault(*uuid); });
  END_GUARD(0)
}

JNIFN(jint, CryptoModule_1addVaults)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject) {
  MODULE(m, jarg1, 0)
  REF(VaultDataVector_t, list, jarg2, 0)
  GUARD return module_status(m, [&] { return m->addVaults(*list); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1encryptRecord)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject, jlong jarg3,
                                          jobject) {
  MODULE(m, jarg1, 0)
  REF(VaultUUID_t, uuid, jarg2, 0)
  REF(PlaintextData_t, data, jarg3, 0)
  GUARD return (jlong)module_call<OutputResult_EncryptedData_t>(m, [&] { return m->encryptRecord(*uuid, *data); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1decryptRecord)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject, jlong jarg3,
                                          jobject) {
  MODULE(m, jarg1, 0)
  REF(VaultUUID_t, uuid, jarg2, 0)
  REF(EncryptedData_t, data, jarg3, 0)
  GUARD return (jlong)module_call<OutputResult_PlaintextData_t>(m, [&] { return m->decryptRecord(*uuid, *data); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1shareVault)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject, jlong jarg3,
                                       jobject) {
  MODULE(m, jarg1, 0)
  REF(VaultUUID_t, uuid, jarg2, 0)
  REF(PubKey_t, pub, jarg3, 0)
  GUARD return (jlong)module_call<OutputResult_VaultKey_t>(m, [&] { return m->shareVault(*uuid, *pub); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1signData_1_1SWIG_10)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject,
                                                jlong jarg3, jobject) {
  MODULE(m, jarg1, 0)
  REF(KeyChainUUID_t, uuid, jarg2, 0)
  REF(PlaintextData_t, data, jarg3, 0)
  GUARD return (jlong)module_call<OutputResult_KCSignature_t>(m, [&] { return m->signWithKeyChain(*uuid, *data); });
  END_GUARD(0)
}

JNIFN(jlong, CryptoModule_1signData_1_1SWIG_11)(JNIEnv *jenv, jclass, jlong jarg1, jobject, jlong jarg2, jobject,
                                                jlong jarg3, jobject) {
  MODULE(m, jarg1, 0)
  REF(ServiceKeyChainUUID_t, uuid, jarg2, 0)
  REF(PlaintextData_t, data, jarg3, 0)
  GUARD return (jlong)module_call<OutputResult_SKCSignature_t>(m, [&] { return m->signWithServiceKeyChain(*uuid, *data); });
  END_GUARD(0)
}
