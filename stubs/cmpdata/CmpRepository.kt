/* The consent SDK's CMP data repository under another name (vendor SDK internals): repository.CmpRepository. */
package cmpdata

typealias CmpRepository = repository.CmpRepository
