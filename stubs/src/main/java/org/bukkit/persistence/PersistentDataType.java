//Stand-in for the Bukkit API: the type of a value in a persistent data container
package org.bukkit.persistence;

public final class PersistentDataType<Z>
{
	public static final PersistentDataType<Byte> BYTE = new PersistentDataType<>(Byte.class);
	
	private final Class<Z> complexType;
	
	private PersistentDataType(Class<Z> complexType) { this.complexType = complexType; }
	
	public Class<Z> getComplexType() { return complexType; }
}
