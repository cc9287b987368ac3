/*
 * A reference to one database location, built from a repo and a node path. toString recurses up
 * through the parents, joining each URL-encoded key with slashes onto the repo's string, and
 * equals and hashCode both compare that string, so two references are equal exactly when their
 * strings match.
 */
package unnamed;

import com.google.firebase.database.DatabaseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DatabasePath extends DatabaseQuery {

    public DatabasePath(DatabaseRepo database, NodePath path) {
        super(database, path);
    }

    public String getKey() {
        if (getPath().isEmpty()) {
            return null;
        } else {
            return getPath().getBack().asString();
        }
    }

    public DatabasePath getParent() {
        NodePath parentPath = getPath().getParent();
        return parentPath != null ? new DatabasePath(repo, parentPath) : null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DatabasePath && this.toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        DatabasePath parent = this.getParent();
        if (parent == null) {
            return this.repo.toString();
        } else {
            try {
                // URLEncoder turns a space into '+', which is then replaced, so a key "my list"
                // becomes "my%20list".
                return parent.toString() + "/" + URLEncoder.encode(this.getKey(), "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                throw new DatabaseException("Failed to URLEncode key: " + this.getKey(), e);
            }
        }
    }
}
