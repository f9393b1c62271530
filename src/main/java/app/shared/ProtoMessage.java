/*
 * Message with six optional string fields, each paired with a has-flag that its setter sets,
 * encoded as length-delimited protobuf fields numbered 1 to 6. writeTo and computeSerializedSize
 * emit or count only fields whose flag is set, and getSerializedSize caches the computed size.
 * mergeFrom reads tags until one is 0, routes known tags to the setters and passes the rest to
 * skipField.
 */
package app.shared;

import java.io.IOException;

public final class ProtoMessage extends BaseMessage {
   /**
    * The has-flags, not the empty-string defaults, decide what is written, so a field set to "" is
    * still encoded.
    */
   public boolean hasName;
   public String name;
   public boolean hasId;
   public String id;
   public boolean hasUrl;
   public String url;
   public boolean hasToken;
   public String token;
   public boolean hasValue;
   public String value;
   public boolean hasExtra;
   public String extra;
   /**
    * -1 means not yet computed. Setters leave it untouched, so call computeSerializedSize after
    * changing fields to refresh it.
    */
   public int cachedSize;

   public ProtoMessage() {
      this.name = "";
      this.id = "";
      this.url = "";
      this.token = "";
      this.value = "";
      this.extra = "";
      this.cachedSize = -1;
   }

   @Override
   public int getSerializedSize() {
      // Computed on first use; after that the cached value is returned.
      if (this.cachedSize < 0) {
         this.computeSerializedSize();
      }

      return this.cachedSize;
   }

   @Override
   public void writeTo(ProtoWriter output) throws IOException {
      // The field numbers here must match those in computeSerializedSize and the tags in
      // mergeFrom.
      if (this.hasName()) {
         output.writeString(1, this.getName());
      }

      if (this.hasId()) {
         output.writeString(2, this.getId());
      }

      if (this.hasUrl()) {
         output.writeString(3, this.getUrl());
      }

      if (this.hasToken()) {
         output.writeString(4, this.getToken());
      }

      if (this.hasValue()) {
         output.writeString(5, this.getValue());
      }

      if (this.hasExtra()) {
         output.writeString(6, this.getExtra());
      }

   }

   @Override
   public int computeSerializedSize() {
      // An instance with no field set has size 0.
      int size = 0;
      if (this.hasName()) {
         size += ProtoWriter.stringSize(1, this.getName());
      }

      if (this.hasId()) {
         size += ProtoWriter.stringSize(2, this.getId());
      }

      if (this.hasUrl()) {
         size += ProtoWriter.stringSize(3, this.getUrl());
      }

      if (this.hasToken()) {
         size += ProtoWriter.stringSize(4, this.getToken());
      }

      if (this.hasValue()) {
         size += ProtoWriter.stringSize(5, this.getValue());
      }

      if (this.hasExtra()) {
         size += ProtoWriter.stringSize(6, this.getExtra());
      }

      this.cachedSize = size;
      return size;
   }

   @Override
   public ProtoMessage mergeFrom(ProtoReader input) {
      while(true) {
         int tag = input.readTag();
         switch(tag) {
            // A tag of 0 ends the loop and returns the message as read so far.
            case 0:
               return this;
            default:
               // Unknown tags are skipped; if skipField returns false, the merge stops and returns
               // what it has read so far.
               if (this.skipField(input, tag)) {
                  break;
               }

               return this;
            // Each tag is the field number shifted left by three, plus wire type 2: field 1 gives
            // 1*8+2 = 10, and field 6 gives 50.
            case 10:
               this.setName(input.readString());
               break;
            case 18:
               this.setId(input.readString());
               break;
            case 26:
               this.setUrl(input.readString());
               break;
            case 34:
               this.setToken(input.readString());
               break;
            case 42:
               this.setValue(input.readString());
               break;
            case 50:
               // The last case needs no break because the switch ends here, and the loop continues
               // with the next tag.
               this.setExtra(input.readString());
         }
      }
   }

   /**
    * Setters mark the field present and return this for chaining. Merging overwrites earlier
    * values, so the last occurrence of a field wins.
    */
   public ProtoMessage setName(String name) {
      this.hasName = true;
      this.name = name;
      return this;
   }

   public String getName() {
      return this.name;
   }

   public boolean hasName() {
      return this.hasName;
   }

   public ProtoMessage setId(String id) {
      this.hasId = true;
      this.id = id;
      return this;
   }

   public String getId() {
      return this.id;
   }

   public boolean hasId() {
      return this.hasId;
   }

   public ProtoMessage setUrl(String url) {
      this.hasUrl = true;
      this.url = url;
      return this;
   }

   public String getUrl() {
      return this.url;
   }

   public boolean hasUrl() {
      return this.hasUrl;
   }

   public ProtoMessage setToken(String token) {
      this.hasToken = true;
      this.token = token;
      return this;
   }

   public String getToken() {
      return this.token;
   }

   public boolean hasToken() {
      return this.hasToken;
   }

   public ProtoMessage setValue(String value) {
      this.hasValue = true;
      this.value = value;
      return this;
   }

   public String getValue() {
      return this.value;
   }

   public boolean hasValue() {
      return this.hasValue;
   }

   public ProtoMessage setExtra(String extra) {
      this.hasExtra = true;
      this.extra = extra;
      return this;
   }

   public String getExtra() {
      return this.extra;
   }

   public boolean hasExtra() {
      return this.hasExtra;
   }
}
