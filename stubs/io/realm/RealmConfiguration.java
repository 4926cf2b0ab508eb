// Stand-in for Realm's RealmConfiguration (in-memory Realm under stubs/io/realm): names the store,
// which lives as long as the process, under the app's files folder like Realm's file.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder() {
            if (Realm.context == null) {
                throw new IllegalStateException("Call Realm.init(Context) first");
            }
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** Nothing is migrated in memory, so the version is not kept. */
        public Builder schemaVersion(long version) {
            return this;
        }

        /** Nothing is migrated in memory. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.context.getFilesDir(), name).getPath());
        }
    }
}
