/**
 * Orders SortKey objects by primary string, then by secondary when the primaries are equal, so a
 * single instance can serve as the Comparer for others.
 */
public final class SortKey implements Comparer {

	private String primary;
	private String secondary;

	public final String getPrimary() {
		return this.primary;
	}

	public final void setPrimary(String primary) {
		this.primary = primary;
	}

	public final String getSecondary() {
		return this.secondary;
	}

	public final void setSecondary(String secondary) {
		this.secondary = secondary;
	}

	/**
	 * Both arguments must be SortKey objects with non-null fields. For example, (a, x) sorts
	 * before (a, y), and (a, z) before (b, a).
	 */
	public final int compare(Object first, Object second) {
		SortKey firstKey = (SortKey) first;
		SortKey secondKey = (SortKey) second;
		int result;
		if ((result = firstKey.primary.compareTo(secondKey.primary)) == 0)
			result = firstKey.secondary.compareTo(secondKey.secondary);
		return result;
	}
}
