/*
 * Checks the binding classes of this package against the mock faces context of the test base
 * class. The bindings covered are a fixed string binding, a string binding backed by get and set,
 * a variable binding and a request method binding that both read a request attribute, and a
 * parameterized binding that feeds a base value and an argument into its get method.
 */
package org.jvnet.hifaces.binding;

import javax.faces.el.PropertyNotFoundException;

import org.apache.shale.test.base.AbstractJsfTestCase;

public class BindingsTest extends AbstractJsfTestCase {

	public BindingsTest(String name) {
		super(name);
	}

	public void testStaticStringValueBindingIsReadOnly() {
		StaticStringValueBinding binding = new StaticStringValueBinding("hello");
		assertEquals("hello", binding.getValue(facesContext));
		assertEquals(String.class, binding.getType(facesContext));
		assertTrue(binding.isReadOnly(facesContext));
		// Writing to the fixed binding must throw PropertyNotFoundException, and the catch block
		// checks that the old text is still returned.
		try {
			binding.setValue(facesContext, "other");
			fail();
		} catch (PropertyNotFoundException ex) {
			assertEquals("hello", binding.getValue(facesContext));
		}
	}

	public void testMutableStringValueBindingStoresTheText() {
		// A one-element array gives the anonymous subclass a store it can write, since a captured
		// local must stay final.
		final String[] store = new String[1];
		MutableStringValueBinding binding = new MutableStringValueBinding() {
			public String get() {
				return store[0];
			}

			public void set(String value) {
				store[0] = value;
			}
		};
		// An Integer goes in and the text "5" comes back, so the value is turned into a string
		// before it reaches set.
		binding.setValue(facesContext, Integer.valueOf(5));
		assertEquals("5", binding.getValue(facesContext));
		assertFalse(binding.isReadOnly(facesContext));
	}

	public void testVariableAndRequestBindingsResolveTheirVariable() {
		request.setAttribute("user", "ann");
		assertEquals("ann", new VariableValueBinding<String, String>("user").getValue(facesContext));
		assertEquals("#{user}", new VariableValueBinding<String, String>("user").getExpressionString());

		RequestMethodBinding method = new RequestMethodBinding("user") {
			public Object invoke(Object value) {
				return "hi " + value;
			}
		};
		// No arguments are passed, yet "ann" arrives as the value, so the request attribute named
		// "user" supplies it.
		assertEquals("hi ann", method.invoke(facesContext, new Object[0]));
	}

	public void testParameterizedValueBindingPassesTargetAndArguments() {
		request.setAttribute("index", Integer.valueOf(2));
		ParameterizedValueBinding.Single<String, Integer, Character> charAt = new ParameterizedValueBinding.Single<String, Integer, Character>(
				new StaticStringValueBinding("abc"), new VariableValueBinding<Integer, Integer>("index")) {
			public Character get(String base, Integer argument) {
				return Character.valueOf(base.charAt(argument.intValue()));
			}
		};
		// The base "abc" and the index 2 from the request give charAt(2), which is 'c'.
		assertEquals(Character.valueOf('c'), charAt.getValue(facesContext));
		try {
			charAt.setValue(facesContext, "x");
			fail();
		} catch (UnsupportedOperationException ex) {
		}
	}
}
