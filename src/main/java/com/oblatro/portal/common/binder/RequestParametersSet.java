/*
 * Wraps a HashSet of RequestParameter objects, so duplicate detection, contains and remove go
 * through RequestParameter's equals and hashCode, including its % and - rules. The mutators return
 * this for chaining. equals compares two sets element by element under those rules, and
 * toString(String) turns the set into a relative Turbine link for a screen.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.core.util.EngineContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.turbine.util.uri.TurbineURI;

public class RequestParametersSet {
	private final HashSet parametersSet;




	public RequestParametersSet() {
		this.parametersSet = new HashSet();
	}

	/**
	 * Elements are later cast to RequestParameter, so the collection must hold only that type.
	 */
	public RequestParametersSet(final Collection parameters) {
		this.parametersSet = new HashSet(parameters);
	}

	public RequestParametersSet add(final RequestParameter aRequestParameter) {
		this.parametersSet.add(aRequestParameter);

		return this;
	}

	public RequestParametersSet addAll(final RequestParametersSet aRequestParametersSet) {
		this.parametersSet.addAll(aRequestParametersSet.parametersSet);

		return this;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
   public synchronized Object clone() {
		final RequestParametersSet object = new RequestParametersSet();

		// HashSet clone is shallow: the copy has its own set but shares the RequestParameter
		// objects, so setName or setValue on one shows in both.
		object.parametersSet.addAll((Collection) this.parametersSet.clone());

		return object;
	}

	public boolean contains(final RequestParameter aRequestParameter) {
		return this.parametersSet.contains(aRequestParameter);
	}

	@Override
	public boolean equals(final Object object) {
		if (object == this) {
			return true;
		}

		RequestParameter requestParameter = null;

		if (!(object instanceof RequestParametersSet)) {
			return false;
		}

		if (this.size() != ((RequestParametersSet) object).size()) {
			return false;
		}

		// The first object has at least the same size,
		// we must check that each element is in both object.
		boolean hasAllRequestParameters = true;
		// Both passes call equals on this set's elements, so a % here matches a value in the other
		// set but not the reverse: {a=%} equals {a=x}, while {a=x} does not equal {a=%}.
		final Iterator paramIterator = ((RequestParametersSet) object).iterator();

		while (paramIterator.hasNext() && hasAllRequestParameters) {
			requestParameter = (RequestParameter) paramIterator.next();

			boolean hasRequestParameter = false;

			for (final Iterator currentObjectIterator = this.iterator(); currentObjectIterator.hasNext()
					&& !hasRequestParameter;) {
				final RequestParameter currentObjectRequestParameter = (RequestParameter) currentObjectIterator.next();

				if (currentObjectRequestParameter.equals(requestParameter)) {
					hasRequestParameter = true;
				}
			}

			if (!hasRequestParameter) {
				hasAllRequestParameters = false;
			}
		}

		for (final Iterator thisIterator = this.iterator(); thisIterator.hasNext() && hasAllRequestParameters;) {
			final RequestParameter thisRequestParameter = (RequestParameter) thisIterator.next();
			boolean isMatched = false;

			for (final Iterator otherIterator = ((RequestParametersSet) object).iterator(); otherIterator.hasNext()
					&& !isMatched;) {
				isMatched = thisRequestParameter.equals(otherIterator.next());
			}

			hasAllRequestParameters = isMatched;
		}

		return hasAllRequestParameters;
	}

	public String getString(final String akey) {
		String parameterValue = null;

		for (final Iterator iterator = this.parametersSet.iterator(); iterator.hasNext();) {
			final RequestParameter requestParameter = (RequestParameter) iterator.next();

			// With several parameters of the same name, the one returned depends on HashSet
			// iteration order; a key with no match gives null.
			if (requestParameter.getName().equals(akey)) {
				parameterValue = requestParameter.getValue();
				break;
			}
		}

		return parameterValue;
	}

	@Override
	public int hashCode() {
		int hashCode = 0;

		for (final Iterator iterator = this.parametersSet.iterator(); iterator.hasNext();) {
			final RequestParameter currentRequestParameter = (RequestParameter) iterator.next();

			// A sum does not depend on iteration order, so two sets holding the same elements hash
			// alike.
			hashCode += currentRequestParameter.hashCode();
		}

		return hashCode;

	}

	public Iterator iterator() {
		return this.parametersSet.iterator();
	}

	public RequestParametersSet remove(final RequestParameter aRequestParameter) {
		this.parametersSet.remove(aRequestParameter);

		return this;
	}

	public int size() {
		return this.parametersSet.size();
	}

	@Override
   public String toString() {
		return this.parametersSet.toString();
	}
	public String toString(final String screenName) {
		// The query data follows HashSet iteration order, and parameters valued - are left out, so
		// {a=1, b=-} on screen Home yields a link carrying only a=1.
		final TurbineURI duri = new TurbineURI(EngineContext.getServerData());

		duri.setScreen(screenName);

		RequestParameter requestParameter = null;

		for (final Iterator iterator = this.iterator(); iterator.hasNext();) {
			requestParameter = (RequestParameter) iterator.next();

			if (!"-".equals(requestParameter.getValue())) {
				duri.addQueryData(requestParameter.getName(), requestParameter.getValue());
			}
		}

		return duri.getRelativeLink();
	}


}
