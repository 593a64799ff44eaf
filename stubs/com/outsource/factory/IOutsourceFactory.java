// Stand-in for the outsourced-page SDK (com.outsource.factory, no source here): the marker
// interface of pages it may host.
package com.outsource.factory;

public interface IOutsourceFactory {
}
