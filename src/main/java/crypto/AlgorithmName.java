package crypto;

import java.io.Serializable;

/**
 * Name of an algorithm together with its requirement level.
 */
public class AlgorithmName implements Serializable {
    /**
     * The algorithm name "none".
     */
    public static final AlgorithmName NONE = new AlgorithmName("none", AlgorithmRequirement.REQUIRED);
    /**
     * Only name takes part in equals and hashCode, so two instances that differ only in
     * requirement are equal.
     */
    public final String name;
    public final AlgorithmRequirement requirement;

    /**
     * Creates a new algorithm name.
     * 
     * @param name
     *          name of the algorithm.
     *          
     * @param requirement
     *          The algorithm's requirement level.
     *          
     * @throws IllegalArgumentException
     *          If <code>name</code> is <code>null</code>.
     */
    public AlgorithmName(String name, AlgorithmRequirement requirement)
    {
        if (name == null)
            throw new IllegalArgumentException("The algorithm name must not be null");
        
        this.name = name;
        this.requirement = requirement;
    }

    /**
     * This is used by fromString; requirement is null here.
     */
    private AlgorithmName(String name)
    {
        this(name, null);
    }

    /**
     * Returns the name of the algorithm.
     */
    public final String toString()
    {
        return this.name;
    }
    
    /**
     * Returns the hash code of this algorithm name.
     */
    public final int hashCode()
    {
        return name.hashCode();
    }
    
    /**
     * Checks this algorithm name for equality with another algorithm name.
     * 
     * @param o
     *            the algorithm name to compare with.
     *            
     * @return <code>true</code> if <code>o</code> is an algorithm name
     *         with the same name.
     */
    public boolean equals(Object o)
    {
        // This compares toString(), which is the name. hashCode is final but equals is not, so
        // overriding equals alone can break the pairing.
        return (o instanceof AlgorithmName) && (toString().equals(o.toString()));
    }

    /**
     * Returns a new instance of <code>AlgorithmName</code> for the given
     * name, without a requirement level.
     * 
     * @param name 
     *            the name of the algorithm.
     *                
     * @return An instance of <code>AlgorithmName</code> for <code>name</code>,
     *         or <code>null</code> if <code>name</code> is <code>null</code>.
     */
    public static AlgorithmName fromString(String name) {
        // Null input returns null here instead of throwing as the public constructor does.
        if (name == null) {
            return null;
        }
        return new AlgorithmName(name);
    }
}
