/*
 * Immutable value describing an operating system by release string, code name and rooted flag. The
 * constructor rejects null strings. equals and hashCode cover all three fields, and equals
 * compares through the SessionReport.OsInfo getters.
 */
package unnamed;

public final class OsDataInfo extends SessionReport.OsInfo
{
    public final String osRelease;
    public final String osCodeName;
    public final boolean isRooted;

    public OsDataInfo(String str, String str2, boolean z)
    {
        // osRelease is checked first, so when both strings are null the exception names osRelease.
        if(str == null)
        {
            throw new NullPointerException("Null osRelease");
        } else
        {
            osRelease = str;
            if(str2 == null)
            {
                throw new NullPointerException("Null osCodeName");
            } else
            {
                osCodeName = str2;
                isRooted = z;
                return;
            }
        }
    }

    @Override
    public boolean isRooted()
    {
        return isRooted;
    }

    @Override
    public String getOsCodeName()
    {
        return osCodeName;
    }

    @Override
    public String getOsRelease()
    {
        return osRelease;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        // The comparison goes through the getters, so any OsInfo implementation with the same
        // three values counts as equal, not only this class.
        if(obj instanceof SessionReport.OsInfo)
        {
            SessionReport.OsInfo other = (SessionReport.OsInfo)obj;
            if(osRelease.equals(other.getOsRelease()) && osCodeName.equals(other.getOsCodeName()) && isRooted == other.isRooted())
                return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // 0xf4243 equals 1000003, the same multiplier, and serves as the starting seed. Each
        // field's hash is XORed in, and the running value is multiplied by 1000003, wrapping on
        // int overflow. The flag adds 1231 for true or 1237 for false, matching Boolean.hashCode.
        return (1000003 * (1000003 * (osRelease.hashCode() ^ 0xf4243) ^ osCodeName.hashCode()) ^ (isRooted ? 1231 : 1237));
    }

    @Override
    public String toString()
    {
        return (new StringBuilder("OsData{osRelease=")).append(osRelease).append(", osCodeName=").append(osCodeName).append(", isRooted=").append(isRooted).append("}").toString();
    }

}
